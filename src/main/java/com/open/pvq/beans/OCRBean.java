package com.open.pvq.beans;

import java.util.List;

/**
 * The reply of the general text recognition service: one entry per recognised line.
 */
public class OCRBean {
    /**
     * The name matches the reply's words_result key, which parsing relies on.
     */
    private List<WordsResultBean> words_result;

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public void setWords_result(List<WordsResultBean> words_result) {
        this.words_result = words_result;
    }

    public static class WordsResultBean {
        /**
         * The text of one recognised line.
         */
        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
