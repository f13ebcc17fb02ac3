package app.callback;

/** A screen showing moments; told when the moment [dynamicId] of [userId] is liked (praise 1) or unliked (2). */
public interface DynamicView {
    void onUpdate(Long userId, String dynamicId, int praise);
}
