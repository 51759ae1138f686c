/*
 * Shows a bundled HTML help page in a title-less activity with a transparent background. Touches
 * outside it are ignored, so the close button is the way to dismiss it, and the WebView is
 * destroyed when the activity is.
 */
package nds.tools.Remote;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.ixtania.tataskytab.R;

public class ConnectionDialog extends Activity {
	
	WebView webView;
	Button close;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
		
		
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		setContentView(R.layout.connection_dialog);
		setFinishOnTouchOutside(false);
		String stb_help_url= "file:///android_asset/html/stb_help.html";
		
		webView = (WebView) findViewById(R.id.webStbHelp);
		webView.loadUrl(stb_help_url);
		
		close = (Button) findViewById(R.id.closebtn);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConnectionDialog.this.finish();
			}
		});
		
		
	}

	@Override
	protected void onDestroy() {
		// Destroying the WebView before the superclass call frees its resources while the activity
		// is still being torn down.
		webView.destroy();
		webView = null;
		super.onDestroy();
	}
	
}
