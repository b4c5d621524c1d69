/*
 * Checks three kinds of text field that are read from a larger string at an offset. A fixed-length
 * field takes exactly its length, padding with spaces or cutting as needed. A language field
 * stores lower-case codes and shows the language name. Null-terminated and suffix fields read up
 * to a NUL or to the end of the string.
 */
package app.field.text;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TextFieldsTest {

	@Test
	public void fixedLengthStringsAreCutOrPaddedToTheirLength() {
		// No length is passed in, yet the assertions below show a length of three for this field.
		FixedLengthString code = new FixedLengthString("Code");
		// Three characters are taken from offset 2 of "abcdefg", which gives "cde".
		code.setFrom("abcdefg", 2);
		assertEquals("cde", code.getFormatted());
		assertEquals(3, code.getLength());
		// A shorter value is padded with spaces to the length, and a longer one is cut to it.
		code.setValue("ab");
		assertEquals("ab ", code.getFormatted());
		code.setValue("abcd");
		assertEquals("abc", code.toString());
		// A null value formats as three NUL characters rather than spaces.
		code.setValue(null);
		assertEquals("\0\0\0", code.getFormatted());
		try {
			// An offset of 3 leaves no characters in "abc", so the read throws instead of padding.
			code.setFrom("abc", 3);
			fail("offset past the end");
		} catch (IndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void languageStringsStoreLowerCaseCodesAndShowTheLanguage() {
		LanguageString language = new LanguageString("Language");
		language.setValue("ENG");
		assertEquals("English", language.toString());
		assertEquals("eng", language.getFormatted());
		// An unknown code shows an empty name, yet two fields holding the same unknown code still
		// compare equal.
		language.setValue("zzz");
		assertEquals("", language.toString());
		LanguageString other = new LanguageString("Language");
		other.setValue("zzz");
		assertTrue(language.equals(other));
		try {
			// Only field names that have a language table are accepted, so "Title" throws.
			new LanguageString("Title");
			fail("only Language has tables");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void nullTerminatedAndSuffixStringsReadFromAnOffset() {
		NullTerminatedString name = new NullTerminatedString("Name");
		assertEquals(0, name.getLength());
		// Reading starts at offset 1 and stops at the NUL. The length counts the terminator, so
		// "ab" gives 3.
		name.setFrom("xab\0cd", 1);
		assertEquals("ab", name.toString());
		assertEquals(3, name.getLength());
		assertEquals("ab\0", name.getFormatted());
		// With no NUL, the value runs to the end of the string.
		name.setFrom("xab", 1);
		assertEquals("ab", name.toString());

		SuffixString rest = new SuffixString("Rest");
		// A suffix field that has never been set formats as null.
		assertNull(rest.getFormatted());
		rest.setFrom("hello", 2);
		assertEquals("llo", rest.getFormatted());
		assertEquals(3, rest.getLength());

		SuffixString same = new SuffixString("Other");
		same.setFrom("llo", 0);
		// Equality holds across different field names when the text matches, but not against a
		// null-terminated field holding the same text.
		assertTrue(rest.equals(same));
		NullTerminatedString text = new NullTerminatedString("Text");
		text.setFrom("llo", 0);
		assertFalse(rest.equals(text));
	}
}
