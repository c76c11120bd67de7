/*
 * Checks SoundSearcher.matchString against plain substrings, initial-consonant searches and mixes
 * of the two, and against inputs that must not match.
 */
package com.project.jjan.supersimplememo.function;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundSearcherTest {

    @Test
    public void matchesTextAndKoreanInitialConsonantsAsOneRun() {
        assertTrue(SoundSearcher.matchString("장보기 목록", "보기"));
        assertTrue(SoundSearcher.matchString("사과", "ㅅㄱ"));
        // A search can mix an initial with a full syllable: ㅅ matches 사 and 과 must match exactly.
        assertTrue(SoundSearcher.matchString("맛있는 사과", "ㅅ과"));
        // ㅋ in the value is a bare consonant, not a syllable, so it matches only by equality.
        assertTrue(SoundSearcher.matchString("ㅋㅋ 웃겨", "ㅋㅋ"));
        assertTrue(SoundSearcher.matchString("아무 메모", ""));

        // The consonants must begin consecutive syllables, and match only their own block.
        assertFalse(SoundSearcher.matchString("사이과", "ㅅㄱ"));
        // 싸 begins with ㅆ, which has its own block, so ㅅ does not match it.
        assertFalse(SoundSearcher.matchString("싸과", "ㅅㄱ"));
        // A search longer than the value never enters the loop.
        assertFalse(SoundSearcher.matchString("사", "ㅅㄱ"));
        assertFalse(SoundSearcher.matchString("우유", "사과"));
    }
}
