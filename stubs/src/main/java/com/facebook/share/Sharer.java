// Stand-in for the Facebook SDK's Sharer (not the real SDK): the result of a share.
package com.facebook.share;

public interface Sharer {
    final class Result {
        /**
         * Unlike the SDK's Result, this one offers no getPostId.
         */
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
