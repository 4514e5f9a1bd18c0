/*
 * Walks directory trees and reads and writes the enaturearchive table. insertFilesToDb recurses
 * through a directory and inserts one row per entry through the shared Hsql in db, with SQL built
 * as strings. searchDb opens its own JDBC connection and appends matching rows to Gui.table.
 * fillDirInArrayList walks the same kind of tree into a list of String arrays without touching the
 * database. replace is used to drop or double single quotes before names go into SQL literals.
 */
package archiver.server;

import archiver.client.Gui;
import archiver.utilities.Constants;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableItem;

public class FileHandling implements Constants
{
	/**
	 * Assigned by searchDb and by every call of insertFilesToDb, including each recursive call, so
	 * it holds whichever Hsql on DB was created last.
	 */
	static Hsql db = null;
	
	/**
	 * replaces substring inside a string
	 */
	public static String replace(final String str, final String find, String replace)
	{
	    // A null str or find gives str back unchanged, and a null replacement deletes each match.
	    if(str == null) return str;
	    if(find == null) return str;
	        if (replace == null) {
	            replace = "";
	        }
	        String string = str;
	        int index = string.indexOf(find);
	        while (index != -1) {
	            string = new StringBuffer().append(string.substring(0, index))
	                    .append(replace).append(string.substring(index +
	                            find.length())).toString();
	            // Moving past the inserted text keeps it from being matched again; e.g. replacing
	            // "'" with "''" in "a'b" gives "a''b", and the next search starts after both
	            // quotes, at index 3.
	            index += replace.length();
	            index = string.indexOf(find, index);
	        }
	        return string;
	    }
	
	
	public static void searchDb(String keyword, String category) throws Exception
	{
		// The query below does not use this Hsql; it runs on its own JDBC connection to the same
		// file database.
		db = new Hsql(DB);
		// Loads the HSQLDB driver class so DriverManager can resolve the jdbc:hsqldb:file: URL.
		Class.forName ("org.hsqldb.jdbcDriver");
        Connection con = DriverManager.getConnection("jdbc:hsqldb:file:" + DB, "sa","");
		
        String search = new StringBuffer()
        .append("SELECT file, disc, size, rating, comment FROM ")
        .append("enaturearchive")
        .append(" WHERE file ilike ? ")
		.append("OR subdir ilike ? ")
		.append("OR comment ilike ? ")
		.toString();
        // The keyword is wrapped in % wildcards and matched with ilike against file, subdir and
        // comment; e.g. "mp3" matches any of the three containing it, and a % or _ in the keyword
        // also acts as a wildcard.
        String pattern = "%" + keyword + "%";
        
        PreparedStatement stmt = null;
        ResultSet rs = null;
        stmt = con.prepareStatement(search);
        stmt.setString(1, pattern);
        stmt.setString(2, pattern);
        stmt.setString(3, pattern);
        rs = stmt.executeQuery();
        ResultSetMetaData rsmd = rs.getMetaData();
        // Five columns are selected, so each row fills table cells 0 to 4 as file, disc, size,
        // rating, comment; rows are appended and the table is not cleared here.
        int colmax = rsmd.getColumnCount();
        Object o = null;
        while (rs.next())
        {
        	// one table row per result row, each selected column in its own cell
        	TableItem ti = new TableItem(Gui.table, SWT.NONE);
        	for (int i = 0; i < colmax; ++i)
		   	{
		      o = rs.getObject(i + 1);
		      ti.setText(i, o.toString());
 		        
			}
        }
        // closing the connection also closes the statement and its result set
        con.close();
	}   
	
	/**
	 * Inserts a row for each entry under dirname and descends into subdirectories. Names and
	 * parent paths lose their single quotes, while disc and archive names have them doubled.
	 */
	public static void insertFilesToDb(String archiveName, String discName, String dirname)
	{
		long fileSize = 0;
		String filesizeString = null;
		String lastModified = null;
		String extension = null;
		// Trimming here means each recursive call receives names that are already trimmed.
		archiveName = archiveName.trim();
		discName = discName.trim();
		
		try
		{
			// If the database cannot be opened, the method returns before writing any row.
			db = new Hsql(DB);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		try
		{
			File dir = new File(dirname);
			// A path that is not a directory goes to the IOException handler, which calls
			// Gui.clearMainTable, and no rows are inserted.
			if (!dir.isDirectory())
			{
				throw new IOException();
			}
	
			String[] names = dir.list();
			for(int i=0; i < names.length; i++)
			{
				File file = new File(dir, names[i]);
				fileSize = file.length();
				
				// A directory gets a row with size 0 and an empty extension. Its contents are then
				// inserted by a recursive call before the loop moves on.
				if (file.isDirectory())
				{
					lastModified = Long.toString(file.lastModified());
					// An unknown time (0 milliseconds) gets the literal "0"; any other is formatted.
					if (file.lastModified() != 0)
					{
						long lg = Long.parseLong(lastModified);
						Timestamp ts = new Timestamp(lg); 
						DateFormat df = DateFormat.getDateTimeInstance(
						                DateFormat.MEDIUM,
						                DateFormat.MEDIUM);					
						lastModified = df.format(ts);
					}
					else
					{
						lastModified = "0";
					}
					String filename = names[i];
					// Single quotes are removed so the name can sit inside a quoted SQL literal;
					// e.g. "it's.txt" is stored as "its.txt".
					filename = replace(filename, "'", "");
					filename.replaceAll("'", "\\'");
					filename.replaceAll("'", "");
					
					// The stored subdir is the full parent path of the entry, not only its last
					// part.
					String subDir = file.getParent();
					subDir = replace(subDir, "'", "");
					subDir.replaceAll("'", "\\'");
					subDir.replaceAll("'", "");
					
					String query = new StringBuffer()
		        	.append("INSERT INTO ")
		        	.append("enaturearchive")
		        	.append(" (file, disc, archive, size, subdir, lastmod, ext, hide, rating, comment) ")
		        	.append("VALUES ('")
		        	.append(filename)
		        	.append("','")
		        	.append(replace(discName, "'", "''"))
		        	.append("','")
		        	.append(replace(archiveName, "'", "''"))
		        	.append("',")
		        	.append(0)
		        	.append(",'")
		        	.append(subDir)
		        	.append("','")
		        	.append(lastModified)
		        	.append("','")
		        	.append("")		//extension
		        	.append("','")
		        	.append("")		//hide
		        	.append("','")
		        	.append("")		//rating
		        	.append("','")
		        	.append("")		//comment
		        	.append("') ")
		        	.toString();
					db.update(query);
					
					// A SQLException inside the recursive call is caught there, so this loop
					// carries on with the next entry.
					insertFilesToDb(archiveName, discName, file.toString());
					continue;
				}
					filesizeString = Long.toString(fileSize);
					lastModified = Long.toString(file.lastModified());
					// The last dot-separated token becomes the extension; e.g. "song.live.mp3"
					// gives "mp3", and a name without a dot gives the whole name.
					StringTokenizer tokenizer = new StringTokenizer(names[i], ".");
				    while (tokenizer.hasMoreTokens()) 
				    {
				    	extension = tokenizer.nextToken();
				    }
					// Unlike the directory branch, files have their time formatted even when it is
					// 0.
					long lg = Long.parseLong(lastModified);
					Timestamp ts = new Timestamp(lg); 
					DateFormat df = DateFormat.getDateTimeInstance(
					                DateFormat.MEDIUM,
					                DateFormat.MEDIUM); 
					lastModified = df.format(ts);			
					
					String filename = names[i];
					filename = replace(filename, "'", "");
					filename.replaceAll("'", "\\'");
					filename.replaceAll("'", "");
					
					String subDir = file.getParent();
					subDir = replace(subDir, "'", "");
					subDir.replaceAll("'", "\\'");
					subDir.replaceAll("'", "");
					
					String ext = extension;
					ext = replace(ext, "'", "");
					ext.replaceAll("'", "\\'");
					ext.replaceAll("'", "");
					
					String query = new StringBuffer()
             		.append("INSERT INTO ")
		        	.append("enaturearchive")
		        	.append(" (file, disc, archive, size, subdir, lastmod, ext, hide, rating, comment) ")
		        	.append("VALUES ('")
		        	.append(filename)
		        	.append("','")
		        	.append(replace(discName, "'", "''"))
		        	.append("','")
		        	.append(replace(archiveName, "'", "''"))
		        	.append("',")
		        	.append(filesizeString)
		        	.append(",'")
		        	.append(subDir)
		        	.append("','")
		        	.append(lastModified)
		        	.append("','")
		        	.append(ext)
		        	.append("','")
		        	.append("")		//hide
		        	.append("','")
		        	.append("")		//rating
		        	.append("','")
		        	.append("")		//comment
		        	.append("') ")
		        	.toString();
					db.update(query);
			}
			return;
		}
		catch (IOException ioe)
		{
			// Reached only for a dirname that is not a directory; it ends the call with
			// Gui.clearMainTable and no inserts.
			Gui.clearMainTable();
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns the entries of dirname and its subdirectories in a new list. Each entry is {name,
	 * size, parent, extension, date}.
	 */
	public static ArrayList fillDirInArrayList(String dirname)
	{
		ArrayList tempList = new ArrayList();

		long fileSize = 0;
		String filesizeString = null;
		String lastModified = null;
		String extension = null;
		
		try
		{
			File dir = new File(dirname);
			// A path that is not a directory calls Gui.clearMainTable and returns an empty list.
			if (!dir.isDirectory())
			{			
				throw new IOException();
			}
	
			String[] names = dir.list();
			for(int i=0; i < names.length; i++)
			{
				File file = new File(dir, names[i]);
					fileSize = file.length();
					// The date is formatted for every entry, directories included, with no special
					// case for a time of 0.
					lastModified = Long.toString(file.lastModified());
					long lg = Long.parseLong(lastModified);
					Timestamp ts = new Timestamp(lg); 
					DateFormat df = DateFormat.getDateTimeInstance(
					                DateFormat.MEDIUM,
					                DateFormat.MEDIUM); 
					lastModified = df.format(ts);			

					if (file.isDirectory())
					{
						// A directory gets one row with size "0" and extension "0", followed by
						// its contents.
						tempList.add(new String[] {names[i],"0",file.getParent(),"0",lastModified});
						// The subdirectory's entries come right after its own row, so the list is
						// in depth-first order.
						tempList.addAll(fillDirInArrayList(file.toString()));
						continue;
					}					
					filesizeString = Long.toString(fileSize);
					StringTokenizer tokenizer = new StringTokenizer(names[i], ".");
					int count = 0;
				    while (tokenizer.hasMoreTokens()) 
				    {
				    	extension = tokenizer.nextToken();
				    	count++;
				    }
				    // The count is 0 only when the name is made up of dots alone; such a name gets
				    // an empty extension.
				    if (count < 1)
				    {
				    	extension = "";
				    }
				    tempList.add(new String[] {names[i], 
				    		filesizeString,
				    		file.getParent(),
				    		extension,
				    		lastModified,
				    		});	
			}
		}
		catch (IOException ioe)
		{
			Gui.clearMainTable();
		}
		return tempList;
	}
}
