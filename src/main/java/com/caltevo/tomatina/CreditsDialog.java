/*
 * Shows an about dialog that styles the app name with a bundled font, fills in the installed
 * version name, and makes each credit view open its web page when tapped. The context given to the
 * constructor is kept because onCreate, getVersion and goToUrl all rely on it for assets,
 * resources, the package lookup and starting the viewer activity.
 */
package com.caltevo.tomatina;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CreditsDialog extends AlertDialog {

	/**
	 * Context given at construction; every asset, resource, package and activity call in this
	 * dialog goes through it.
	 */
	private Context ctx;

	public CreditsDialog(Context ctx) {
		super(ctx);
		this.ctx = ctx;
	}

	/**
	 * Builds a listener that captures one url, so each credit view opens its own address; the url
	 * is only parsed when the view is tapped.
	 */
	private View.OnClickListener getOnClickListener(final String url) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				goToUrl(url);
			}
		};
	}
	
	/**
	 * Reads this package's versionName; if the lookup throws NameNotFoundException the empty
	 * default is returned, and the version label is then formatted with an empty value.
	 */
	private String getVersion() {
		String version = "";
		try {
			version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
		
	}
	
	/**
	 * Opens url with an ACTION_VIEW intent, letting the system choose the app that shows it.
	 */
	public void goToUrl (String url) {
	    Uri uriUrl = Uri.parse(url);
	    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
	    ctx.startActivity(launchBrowser);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById calls below, which would otherwise find
		// no views.
		setContentView(R.layout.credits_dialog);
		
		// The font is loaded again on every onCreate; the path must match a file in the assets
		// folder or createFromAsset fails.
		Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/Lobster_1.4.otf");
		TextView t = (TextView)(findViewById(R.id.appNameTextAbout));
		t.setTypeface(font);
		t.setTextColor(ctx.getResources().getColor(R.color.TomatoColor));
		
		t = (TextView)(findViewById(R.id.appVersionTextAbout));
		// app_version_label is a format string whose placeholder takes the version name, so a
		// label such as "Version %s" with version "1.2" becomes "Version 1.2".
		String appVersionText = ctx.getString(R.string.app_version_label);
		t.setText(String.format(appVersionText, getVersion()));
		
		// Each view id must exist in the credits_dialog layout, since findViewById result is used
		// without a null check.
		findViewById(R.id.abs_website).setOnClickListener(getOnClickListener("http://actionbarsherlock.com/"));
		findViewById(R.id.lobster_website).setOnClickListener(getOnClickListener("http://www.impallari.com/lobster/"));
		findViewById(R.id.tomato_website).setOnClickListener(getOnClickListener("http://www.flaticon.com/free-icon/tomato_1654"));
		findViewById(R.id.long_break_website).setOnClickListener(getOnClickListener("http://www.thenounproject.com/term/settings/18118/"));
		findViewById(R.id.short_break_website).setOnClickListener(getOnClickListener("http://www.flaticon.com/free-icon/cup-for-drink-with-something-hot-inside_15234"));
		findViewById(R.id.pause_website).setOnClickListener(getOnClickListener("http://www.flaticon.com/free-icon/silhouette-of-a-man-walking_8818"));
		findViewById(R.id.slide_chain_website).setOnClickListener(getOnClickListener("http://www.flaticon.com/free-icon/chain-connection_23658"));
		findViewById(R.id.slide_doctor_website).setOnClickListener(getOnClickListener("http://thenounproject.com/term/box/7772/"));
		findViewById(R.id.slide_lab_website).setOnClickListener(getOnClickListener("http://thenounproject.com/term/mortar-board/25846/"));
	}
}
