/*
 * Checks the first start in an empty work folder: the main window shows five tabs, the menu bar,
 * track list and canvas are initialised, and KDR_init.json is written.
 */
package KDR.Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class StartTest extends ProgramTest {
	@Test
	public void firstStartShowsTheMainFormWithDefaultsAndTheDemoTrack() throws Exception {
		assertTrue(fx(() -> main._mainform.getVisible()));
		assertEquals(5, (int) fx(() -> main._tabpane1.getObject().getTabs().size()));
		assertTrue(fx(() -> main._mnbar.IsInitialized() && main._lv1.IsInitialized() && main._canvas1.IsInitialized()));
		assertTrue(new File(work, "KDR_init.json").exists());
	}
}
