/*
 * Tree leaf that holds a disc name and its parent DiscArchive; the label provider and the
 * selection listener read both when showing and selecting discs.
 */
package archiver.treeviewer;

public class Disc {

    private String name;
    private DiscArchive archive;

    public Disc(String name, DiscArchive archive) {
        this.archive = archive;
        this.name = name;
    }

    public DiscArchive getArchive() {
        return archive;
    }

    public String getName() {
        return name;
    }

    public Object getBelongingCD() {
        //TODO: Implement this stub!
        return null;
    }
}
