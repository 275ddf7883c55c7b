/*
 * Drives the update check from the main form and checks the messages it shows: an offer of a newer
 * version, the version-history page and the return to the offer, the notice that the current
 * version is installed, and an HTTP 404 from a wrong address. The version and URL fields of main
 * are changed on the FX thread and put back at the end, so later tests see the original values.
 */
package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UpdateTest extends ProgramTest {

	/** The update offers shown so far (run on the FX thread). */
	static long offers() {
		// Counts only offers that name both versions, so other messages in the shared list do not
		// change the count.
		return messages.stream().filter(m -> m.startsWith("Es ist die Version '5.4_Release_240315' verfügbar,")
				&& m.contains("installiert ist Version '5.3_Release_230401'")).count();
	}

	@Test
	public void aDifferentVersionOffersDownloadAndTheVersionHistory() throws Exception {
		answer = "Versionsinfo";
		fx(() -> main._mncheckupdate_action());
		waitUntil(() -> main._helpform.IsInitialized() && main._helpform.getVisible(), 10000);
		waitUntil(() -> update._wv1.getObject().getEngine().getDocument() != null
				&& update._wv1.getObject().getEngine().getDocument().getDocumentElement().getTextContent().contains("Versionshistorie"), 10000);
		assertEquals(1, (long) fx(() -> offers()));
		// after the history the offer comes again until it is answered with download or cancel
		answer = "Abbrechen";
		fx(() -> update._btnhelpclose_action());
		waitUntil(() -> offers() == 2, 10000);
		// Reset so the preset answer does not carry over into later tests.
		answer = null;
	}

	@Test
	public void theSameVersionAndAnHttpErrorAreReported() throws Exception {
		int n = fx(() -> messages.size());
		String version = main._version, url = main._verurl;
		fx(() -> {
			main._version = "5.4_Release_240315";
			return main._mncheckupdate_action();
		});
		// n is taken before the first check, so this wait ends on its message; n + 1 then waits
		// for the second check's message.
		waitUntil(() -> messages.size() > n, 10000);
		assertEquals("Es ist die aktuelle Version '5.4_Release_240315' installiert", lastMessage());
		fx(() -> {
			main._verurl = "http://www.gpxtool.example/fehlt/";
			return main._mncheckupdate_action();
		});
		waitUntil(() -> messages.size() > n + 1, 10000);
		assertTrue(lastMessage(), lastMessage().startsWith("Fehler beim Lesen der Versions Info HTTP/1.1 404"));
		fx(() -> {
			main._version = version;
			return main._verurl = url;
		});
	}
}
