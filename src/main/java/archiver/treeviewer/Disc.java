package archiver.treeviewer;

/**
 * Leaf node of the archive tree; it keeps a link back to the archive that holds it.
 */
public class Disc {

    private String name;
    private DiscArchive associatedCompactDisc;

    public Disc(String name, DiscArchive associatedCompactDisc) {
        this.associatedCompactDisc = associatedCompactDisc;
        this.name = name;
    }

    public DiscArchive getAssociatedCompactDisc() {
        return associatedCompactDisc;
    }

    public String getName() {
        return name;
    }

    public Object getBelongingCD() {
        //TODO: Implement this stub!
        return null;
    }
}
