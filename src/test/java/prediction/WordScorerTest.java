package prediction;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;

public class WordScorerTest {

	@Test
	public void nextWordsRankByCountThenAlphabet() {
		LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
		counts.put("you", 3);
		counts.put("the", 5);
		counts.put("a", 3);
		assertEquals(Arrays.asList("the", "a", "you"), WordScorer.sortByFrequency(counts));
	}
}
