/*
 * Robolectric test of DataManager.setTeamLists. It loads the crews with the application context,
 * and each crew is expected in the class list whose label its own class contains. The lists are
 * read back through exportVelista and exportBarca.
 */
package data;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	@Test
	public void crewsGoToTheirClassAndAnUnknownLabelIsLeftOut() {
		DataManager dataManager = new DataManager();
		dataManager.setTeamLists(RuntimeEnvironment.getApplication());
		// exact labels
		assertEquals(Arrays.asList("Marc Leclerc", "Yann Morvan"), dataManager.getClassUltime().exportVelista());
		assertEquals(Arrays.asList("Multi Bretagne", "Arcipel 50"), dataManager.getClassMulti50().exportBarca());
		assertEquals(2, dataManager.getClassImoca().exportVelista().size());
		assertEquals(2, dataManager.getClass40().exportVelista().size());
		// "Classe Rhum Mono" and "Classe Rhum Multi" both contain the Rhum label
		assertEquals(Arrays.asList("Andrea Mura", "Jean Riou", "Loïc Tanvez", "Hervé Le Goff"),
				dataManager.getClassRhum().exportVelista());
		// "Classe Ocean Fifty" matches no class: its sailor is nowhere
		int all = dataManager.getClassUltime().exportVelista().size() + dataManager.getClassMulti50().exportVelista().size()
				+ dataManager.getClassImoca().exportVelista().size() + dataManager.getClass40().exportVelista().size()
				+ dataManager.getClassRhum().exportVelista().size();
		// Two sailors each for Ultime, Multi50, Imoca and Class40, plus four for Rhum, make 12;
		// the Ocean Fifty crew adds none.
		assertEquals(12, all);
	}
}
