/*
 * Holds the use case, source and suggestion texts of a feedback request on top of Call. Each is
 * stored and returned as given through plain accessors, with no checks, so any of them may stay
 * null.
 */
package com.open.pvq.api.request;

import com.open.pvq.api.Call;

/**
 * 反馈意见.
 *
 */
public class FeedbackCall extends Call {

    private String useCase;  //用例描述
    private String source;
    private String suggestionDesc;  //意见描述

    public String getUseCase() {
        return useCase;
    }

    public void setUseCase(String useCase) {
        this.useCase = useCase;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSuggestionDesc() {
        return suggestionDesc;
    }

    public void setSuggestionDesc(String suggestionDesc) {
        this.suggestionDesc = suggestionDesc;
    }

}
