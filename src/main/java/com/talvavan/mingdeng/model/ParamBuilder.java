/*
 * Each with-method ignores its argument and returns the same builder, so calls chain but store
 * nothing.
 */
package com.talvavan.mingdeng.model;

public class ParamBuilder {
    public ParamBuilder withText(String text) {
        return this;
    }

    public ParamBuilder withNumber(int num) {
        return this;
    }

    public ParamBuilder withLabel(String label) {
        return this;
    }

    public ParamBuilder withContent(String content) {
        return this;
    }
}
