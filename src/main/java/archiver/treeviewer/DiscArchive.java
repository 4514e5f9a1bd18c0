package archiver.treeviewer;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level tree node; getTracks returns the same list object that addTrack appends to, in
 * insertion order.
 */
public class DiscArchive {

    String name;
    List tracks;

    public DiscArchive(String name) {
        this.name = name;
        this.tracks = new ArrayList();
    }

    public boolean addTrack(Disc singleDisc) {
        return tracks.add(singleDisc);
    }

    public List getTracks() {
        return tracks;
    }

    public String getName() {
        return name;
    }
}
