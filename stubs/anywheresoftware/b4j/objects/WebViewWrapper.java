/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.WebViewWrapper: a WebView.
 */
package anywheresoftware.b4j.objects;

import javafx.scene.web.WebView;

public class WebViewWrapper extends NodeWrapper<WebView> {
	public void LoadUrl(String url) {
		getObject().getEngine().load(url);
	}

	public void LoadHtml(String html) {
		getObject().getEngine().loadContent(html);
	}
}
