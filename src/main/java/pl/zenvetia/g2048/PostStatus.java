/*
 * Post progress states that drive the label swaps in GameOverPanel.setPostState.
 */
package pl.zenvetia.g2048;

public enum PostStatus {
    None,
    Posting,
    Succeeded,
    Failed;
}
