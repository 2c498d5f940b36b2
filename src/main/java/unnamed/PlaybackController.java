/*
 * Plain flags with no logic beyond getOffset and getSegment. Callers set them as the preview moves
 * from one range to the next.
 */
package unnamed;

/**
 * State of the editor's preview. Modes 1 and 2 preview two ranges of the file one after the
 * other on one seek bar; the offset is the seek-bar position where the second range starts.
 */
public class PlaybackController {
    public int offset;
    public boolean seeking;
    public boolean rangeActive;
    public boolean beforeStart;
    public boolean pastEnd;

    public void setRangeActive(boolean active) {
        rangeActive = active;
    }

    public boolean isRangeActive() {
        return rangeActive;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** Seek-bar time to add to the player's position: the offset while the second range plays. */
    public int getOffset() {
        // With offset 3000, a player position of 500 in the second range maps to 3500 on the seek
        // bar; in the first range it stays 500.
        return pastEnd ? offset : 0;
    }

    /** True starts a two-range preview in its first range; false ends it. */
    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
        // Both starting and ending clear pastEnd, so a new preview always begins in its first
        // range.
        beforeStart = seeking;
        pastEnd = false;
    }

    public boolean isSeeking() {
        return seeking;
    }

    /** Whether the first range plays, so the second follows when it ends. */
    public boolean isLooping() {
        return beforeStart;
    }

    public void setBeforeStart(boolean beforeStart) {
        this.beforeStart = beforeStart;
    }

    public void setPastEnd(boolean pastEnd) {
        this.pastEnd = pastEnd;
    }

    /** 0: in the first range, which is not playing; 1: in the range playing; 2: in the second range, not playing. */
    public int getSegment(int progress) {
        // With offset 3000, progress 1200 gives 1 while the first range plays and 0 otherwise, and
        // progress 4000 gives 1 once pastEnd is set and 2 before that. Progress equal to the
        // offset counts as the second range.
        if (progress < offset) {
            return beforeStart ? 1 : 0;
        }
        return pastEnd ? 1 : 2;
    }
}
