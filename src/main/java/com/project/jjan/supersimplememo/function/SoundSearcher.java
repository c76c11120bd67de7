package com.project.jjan.supersimplememo.function;

/**
 * Memo search that also takes Korean initial consonants: "ㅅㄱ" finds "사과".
 */
public class SoundSearcher {

    private static final char HANGUL_BEGIN = '가';
    private static final char HANGUL_END = '힣';
    // Syllables sharing an initial consonant form one block of 21 vowels * 28 finals.
    private static final int SYLLABLES_PER_INITIAL = 21 * 28;
    // The 19 initial consonants in the order Unicode composes syllables.
    private static final String INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";

    /**
     * True when search occurs in value as a run of consecutive characters; an initial consonant in
     * search matches any syllable that begins with it. An empty search matches everything.
     */
    public static boolean matchString(String value, String search) {
        // Tries only the start positions where search still fits, so a search longer than value
        // never matches. An empty search returns true at start 0, even on an empty value.
        for (int start = 0; start + search.length() <= value.length(); start++) {
            int i = 0;
            while (i < search.length() && matchChar(value.charAt(start + i), search.charAt(i))) {
                i++;
            }
            if (i == search.length()) return true;
        }
        return false;
    }

    private static boolean matchChar(char valueChar, char searchChar) {
        int initial = INITIALS.indexOf(searchChar);
        if (initial >= 0 && valueChar >= HANGUL_BEGIN && valueChar <= HANGUL_END) {
            // Example: '사' lies 5292 past '가', and 5292 / 588 = 9, which is the index of 'ㅅ'. '싸'
            // gives 10 ('ㅆ'), so 'ㅅ' does not match it.
            return (valueChar - HANGUL_BEGIN) / SYLLABLES_PER_INITIAL == initial;
        }
        // A consonant compared with a non-syllable, such as 'ㅋ' in "ㅋㅋ", needs exact equality.
        return valueChar == searchChar;
    }
}
