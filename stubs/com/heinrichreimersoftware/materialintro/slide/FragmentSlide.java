/*
 * Stand-in for material-intro's FragmentSlide (the library is served by no registry here): a
 * slide's layout, its colours and whether it lets the user move forward or backward.
 */
package com.heinrichreimersoftware.materialintro.slide;

public class FragmentSlide {

    private final Builder builder;

    private FragmentSlide(Builder builder) {
        this.builder = builder;
    }

    public int getBackground() {
        return builder.background;
    }

    public int getBackgroundDark() {
        return builder.backgroundDark;
    }

    public int getFragment() {
        return builder.fragment;
    }

    public boolean canGoForward() {
        return builder.canGoForward;
    }

    public boolean canGoBackward() {
        return builder.canGoBackward;
    }

    public static class Builder {

        private int background;
        private int backgroundDark;
        private int fragment;
        private boolean canGoForward = true;
        private boolean canGoBackward = true;

        public Builder background(int background) {
            this.background = background;
            return this;
        }

        public Builder backgroundDark(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public Builder fragment(int fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder canGoForward(boolean canGoForward) {
            this.canGoForward = canGoForward;
            return this;
        }

        public Builder canGoBackward(boolean canGoBackward) {
            this.canGoBackward = canGoBackward;
            return this;
        }

        /**
         * Builds with whatever was set, unlike material-intro, whose build() throws
         * IllegalArgumentException when no background or fragment was given.
         */
        public FragmentSlide build() {
            return new FragmentSlide(this);
        }
    }
}
