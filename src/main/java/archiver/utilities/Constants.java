/*
 * Fixed application-wide values: title text, XML and database file names, the ALLARCHIVES label
 * and the 1024×768 window size. Export implements this interface so that it can use the names
 * without qualification.
 */
package archiver.utilities;

import java.io.File;

/**
 * Globale Konstanten.
 */
public interface Constants {
    public static final String TITLE = "Discus CD/DVD Archiver";
    public static final String VERSION = "Version 0.6 - stable";
    public static final String BUILDDATE = "26. October 2005";
    public static final String URL = "www.discarchiver.example/discarchiver";
    public static final String XMLFILE = "e-nature_archive.xml";
    public static final String XMLDOCROOT = "enatureArchiver";
    public static final String DB = "E-Nature/ArchiveDB.script";
    public static final String DBFILE = "E-Nature/ArchiveDB.script.script";
    public static final int INROWEDIT_COLUMN = 11;
    /**
     * Export compares Gui.whereclause with this exact text to decide that no archive filter
     * applies.
     */
    public static final String ALLARCHIVES = "All Archives";
    public static final int WIDTH = 1024;
    public static final int HEIGHT = 768;
    /**
     * Taken from File.separator, so it is a backslash on Windows and a slash elsewhere.
     */
    public static final String SEPARATOR = File.separator;
    
}
