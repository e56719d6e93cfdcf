package data;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class SuggestionBuilderTest {

	@Test
	public void gestureWordFitsTheTraceFromFirstToLastKey() {
		String[] words = {"ho", "hero", "hello", "halo", "help", "go"};
		SuggestionBuilder builder = new SuggestionBuilder(words);
		// h-g-e-r-l-k-o: "hello" takes both l's from one key; "halo" has no traced a, "help" ends
		// off the last key, "go" starts off the first.
		assertEquals("hello", builder.findBestMatch(new ArrayList<>(Arrays.asList(words)), 7, "hgerlko".toCharArray()));
		assertEquals(Arrays.asList("hello", "hero", "ho"), builder.getAlternatives());
		assertEquals("", builder.findBestMatch(new ArrayList<>(Arrays.asList(words)), 3, "xyz".toCharArray()));
	}
}
