package archiver.treeviewer;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level tree node; getDiscs returns the same list object that addDisc appends to, in
 * insertion order.
 */
public class DiscArchive {

    String name;
    List discs;

    public DiscArchive(String name) {
        this.name = name;
        this.discs = new ArrayList();
    }

    public boolean addDisc(Disc disc) {
        return discs.add(disc);
    }

    public List getDiscs() {
        return discs;
    }

    public String getName() {
        return name;
    }
}
