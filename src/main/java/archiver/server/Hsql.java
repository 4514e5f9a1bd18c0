/*
 * Keeps catalogued file entries in an embedded HSQLDB file database and fills the GUI's main SWT
 * table from query results. An entry holds id, file, disc, archive, size, subdir, lastmod, ext,
 * hide, rating and comment. Static methods reach the database through selectQuery, updateQuery or
 * their own new Hsql(DB), which replaces the shared connection c before SQL runs on it. Searches
 * store their SQL in Gui.currentQuery and fetch rows as string arrays. They reshape each row into
 * a 12-column display layout: id, zero-padded size, raw rating, file, disc, archive, readable
 * size, ext, subdir, lastmod, converted rating and comment. They then add table items filtered by
 * Gui.whereclause. createDB has to run first so the enaturearchive table exists.
 */
package archiver.server;

import archiver.client.Gui;
import archiver.utilities.Constants;
import archiver.utilities.TinyTools;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableItem;
import org.hsqldb.Tokenizer;


/**
 * Implementing Constants lets the code use DB, DBFILE and ALLARCHIVES without qualification.
 */
public class Hsql implements Constants {

	/**
	 * The one connection every statement in the class runs on; each constructor call closes it and
	 * puts a new one in its place.
	 */
	static java.sql.Connection c;
	/**
	 * Set by selectQuery, updateQuery and getArchives to the instance they construct; statements
	 * still go through c, not through this field.
	 */
	static Hsql db;
	static Tokenizer token = null;

	/**
	 * Every call closes the static connection c and assigns a new one, which all instance and
	 * static methods use, so the latest constructed Hsql decides which database they run against.
	 */
	public Hsql(String db_file) throws Exception {
		// Loading the driver class lets DriverManager resolve the jdbc:hsqldb URL.
		Class.forName("org.hsqldb.jdbcDriver");
		// Closing the previous connection first keeps only one open at a time.
		if (c != null) {
			c.close();
		}
		// For db_file "data/archive" the URL is "jdbc:hsqldb:file:data/archive", opened as the sa
		// user.
		c = DriverManager.getConnection(new StringBuffer().append("jdbc:hsqldb:file:").append(db_file).toString(), "sa","");
	}

	public void shutdown() throws SQLException {
		// HSQLDB's SHUTDOWN writes and closes the database, so c is closed afterwards and the next
		// new Hsql has to reopen it.
		update("SHUTDOWN");
		c.close();
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeLiteral(String s) {
		// For example, "O'Neil" becomes "O''Neil". A null passes through as null, which string
		// concatenation writes as the text null.
		return s == null ? null : s.replace("'", "''");
	}

	// an ORDER BY clause is limited to column names, ASC/DESC and commas
	private static String orderClause(String order) {
		// "file DESC, size" passes unchanged, while text with a semicolon, quote or parenthesis,
		// or a null, falls back to "file".
		if (order != null && order.matches("[\\w\\s,.]+")) {
			return order;
		}
		return "file";
	}

	public synchronized void update(String expression) throws SQLException {
		Statement st = null;
		st = c.createStatement();
		try {
			// executeUpdate returns the affected row count; a result of -1 is only printed, not
			// thrown.
			int i = st.executeUpdate(expression);
			if (i == -1) {
				System.out.println(new StringBuffer().append("db error : ").append(expression).toString());
			}
		} finally {
			// The finally block closes the statement even when executeUpdate throws.
			st.close();
		}
	}

	public synchronized void query(String expression) throws SQLException {
		Gui.clearMainTable();
		Statement st = null;
		ResultSet rs = null;
		st = c.createStatement();
		try {
			rs = st.executeQuery(expression);
			// The list dump returns is not kept, so the visible effect is the items dump adds to
			// Gui.table.
			dump(rs);
		} finally {
			st.close();
		}
	}

	/**
	 * Expects SELECT * rows with at least the 11 enaturearchive columns in table order. Each row
	 * gets one table item, and the same row is returned with raw values. A NULL column makes
	 * o.toString() throw a NullPointerException.
	 */
	public static ArrayList dump(ResultSet rs) throws SQLException {

		ArrayList rows = new ArrayList();
		ResultSetMetaData meta = rs.getMetaData();
		int colmax = meta.getColumnCount();
		int i;
		Object o = null;
		while (rs.next()) {
			ArrayList al = new ArrayList();
			for (i = 0; i < colmax; ++i) {
				o = rs.getObject(i + 1);
				al.add(o.toString());
			}


			// Index 4 is size and index 6 is lastmod in table order.
			String stringSize = GuiServer.byte2kilobyte(al.get(4).toString());
			String modifiedx = (String) al.get(6);
			// A lastmod of "0" is shown as an empty cell.
			if (modifiedx.compareTo("0") == 0) {
				modifiedx = "";
			}
			
			
			TableItem item = new TableItem(Gui.table, SWT.NULL);
			// The size is formatted to 11 digits, so 2048 becomes "00000002048" and text sorting
			// matches numeric order. A non-numeric size throws NumberFormatException from
			// Long.valueOf.
			item.setText(new String[] { (String) al.get(0),
										String.format("%011d", Long.valueOf((String) al.get(4))),
										(String) al.get(9),
										(String) al.get(1),
										(String) al.get(2),
										(String) al.get(3),
										stringSize,
										(String) al.get(7),
										(String) al.get(5),
										modifiedx,
										(String) al.get(9),
										(String) al.get(10),
										});
			

			// The returned row keeps the raw size at positions 1 and 6 and the raw lastmod at 9,
			// unlike the table item.
			rows.add(new String[] { 
					(String) al.get(0),
					(String) al.get(4),
					(String) al.get(9),    
					(String) al.get(1),  
					(String) al.get(2),    
					(String) al.get(3),
					(String) al.get(4),  
					(String) al.get(7),
					(String) al.get(5),
					(String) al.get(6),
					(String) al.get(9),
					(String) al.get(10),
			});
		}
		return rows;
	}


	public static synchronized void createDB() throws Exception {
		Hsql db = new Hsql(DB);

		File f = new File(DBFILE);
		// The tables are created only when the engine's script file does not yet exist, so an
		// existing database keeps its schema and rows.
		if (f.exists() == false) {

			// Size, lastmod and rating are stored as text, which is why the display code zero-pads
			// sizes for sorting. The VARCHAR_IGNORECASE columns file, ext and comment compare
			// without regard to case.
			String create = "CREATE TABLE enaturearchive ("
					+ "id BIGINT IDENTITY, "
					+ "file VARCHAR_IGNORECASE( 200 ) , "
					+ "disc VARCHAR( 100 ) , "
					+ "archive VARCHAR( 100 ) , "
					+ "size VARCHAR( 20 ) , "
					+ "subdir VARCHAR( 100 ) , "
					+ "lastmod VARCHAR( 50 ) , "
					+ "ext VARCHAR_IGNORECASE( 10 ) , "
					+ "hide VARCHAR( 1 ) , "
					+ "rating VARCHAR( 2 ) , "
					+ "comment VARCHAR_IGNORECASE( 200 ) , "
					+ "PRIMARY KEY ( id )" + " )";

			String createarchives = "CREATE TABLE archive ( id INTEGER IDENTITY, parent INTEGER NULL, name VARCHAR_IGNORECASE( 128 ), PRIMARY KEY ( id ) )";
			db.update(create);
			// HSQLDB numbers IDENTITY rows from 0, but an id of 0 means "no row" to the table's
			// comment action, so entries are numbered from 1.
			db.update("ALTER TABLE enaturearchive ALTER COLUMN id RESTART WITH 1");
			db.update(createarchives);
		}
	}

	/**
	 * Shows every entry whose file, subdir or comment contains needle, limited to the selected
	 * archive, and returns nothing.
	 */
	public static void searchDbByNeedle(String needle) {
		Gui.clearMainTable();	
	   
			
			// For needle "jpg" each of the three columns is tested with like '%jpg%', and results
			// come back sorted by file.
			Gui.currentQuery = "SELECT * " +
			"FROM enaturearchive " +
	        "WHERE file like '%" + escapeLiteral(needle) + "%' " +
	        "OR subdir like '%" + escapeLiteral(needle) + "%' " +
	        "OR comment like '%" + escapeLiteral(needle) + "%' " +
	        "ORDER BY file ";
	      
	      ArrayList al = selectQuery(Gui.currentQuery);
	      
		   for (int j = 0; j < al.size(); j++) {
			  String[] values = (String[]) al.get(j);
			  
			    // left-pad the size with zeroes so it sorts as text
			    String zeroes = "";
			    
			    if(values[4].length() < 11)
			    {			    
				    for(int i=values[4].length();i<11;i++)
			    	{
					    zeroes = zeroes+"0";	    		
			    	}
					
			    }
			    
				// For size "2048" the loop adds 7 zeroes, giving "00000002048"; a size of 11 or
				// more characters is left unchanged.
				String fileSize = zeroes+values[4];
				
				
			  String stringSize = GuiServer.byte2kilobyte(values[4]);
			  
			  String modifiedx = values[6];
			  if (modifiedx.compareTo("0") == 0) {
				  modifiedx = "";
			  }
			  
			  

				// The raw rating stays in column 2 while the converted text fills column 10.
				String newRating = TinyTools.ratingConverter(values[9]); 
			  
			  
				String[] content = { 
						values[0],
						fileSize,
						values[9],
						values[1],
						values[2],
						values[3],
						stringSize,
						values[7],
						values[5],
						modifiedx,
						newRating,
						values[10],
				};
				
				// A whereclause of at most one character, or equal to ALLARCHIVES, shows every
				// row. Any other value, such as "Photos", shows only rows whose archive (index 3
				// here) equals it exactly.
				if(Gui.whereclause.length() > 1)
				{
					if(!(Gui.whereclause.equals(ALLARCHIVES)))
					{
						if(values[3].equals(Gui.whereclause))
						{
							TableItem item = new TableItem(Gui.table, SWT.NULL);
							item.setText(content);
						}	
					}
					else
					{
						TableItem item = new TableItem(Gui.table, SWT.NULL);
						item.setText(content);
					}
				}
				else
				{
					TableItem item = new TableItem(Gui.table, SWT.NULL);
					item.setText(content);
				}
				
				
			  
			
		   }
	}

	
	/**
	 * Like searchDbByNeedle, but the row also needs an extension listed in extfilter, and the sort
	 * order comes from order after orderClause checks it.
	 */
	public static void searchDbByQuery(String what, String[]extfilter, String order) {
		Gui.clearMainTable();
		
		String wheres = "";
	
		 
		 // The three LIKE tests are parenthesised so the extension condition applies to all of
		 // them, not only to the comment test.
		 Gui.currentQuery =  "SELECT * FROM enaturearchive " +
		"WHERE (file like '%" + escapeLiteral(what) + "%' " +
        "OR subdir like '%" + escapeLiteral(what) + "%' " +
        "OR comment like '%" + escapeLiteral(what) + "%') " +
        "AND (ext IN(";
		 
		 
		 // For extfilter {"jpg", "png"} this builds "'jpg','png',", and the substring below drops
		 // the trailing comma. An empty extfilter leaves wheres empty, so substring(0, -1) throws
		 // StringIndexOutOfBoundsException.
		 for(int i=0;i<extfilter.length;i++) {
			 wheres=wheres+("'"+escapeLiteral(extfilter[i])+"',");
		 }
		 Gui.currentQuery = Gui.currentQuery+wheres.substring(0,wheres.length()-1);
		 Gui.currentQuery = Gui.currentQuery+") ) "+ "ORDER BY "+orderClause(order);
	     
  
     ArrayList al = selectQuery(Gui.currentQuery);
     
     
	   for (int j = 0; j < al.size(); j++) {
		  String[] values = (String[]) al.get(j);


		    String zeroes = "";
		    
		    if(values[4].length() < 11)
		    {			    
			    for(int i=values[4].length();i<11;i++)
		    	{
				    zeroes = zeroes+"0";	    		
		    	}
				
		    }
		    
			String fileSize = zeroes+values[4];
			
			
		  String stringSize = GuiServer.byte2kilobyte(values[4]);
		  
		  String modifiedx = values[6];
		  if (modifiedx.compareTo("0") == 0) {
			  modifiedx = "";
		  }
		  
		  

			String newRating = TinyTools.ratingConverter(values[9]); 
		  
		  
			String[] content = { 
					values[0],
					fileSize,
					values[9],
					values[1],
					values[2],
					values[3],
					stringSize,
					values[7],
					values[5],
					modifiedx,
					newRating,
					values[10],
			};
			
			// The archive selection filters rows the same way as in searchDbByNeedle.
			if(Gui.whereclause.length() > 1)
			{
				if(!(Gui.whereclause.equals(ALLARCHIVES)))
				{
					if(values[3].equals(Gui.whereclause))
					{
						TableItem item = new TableItem(Gui.table, SWT.NULL);
						item.setText(content);
					}	
				}
				else
				{
					TableItem item = new TableItem(Gui.table, SWT.NULL);
					item.setText(content);
				}
			}
			else
			{
				TableItem item = new TableItem(Gui.table, SWT.NULL);
				item.setText(content);
			}
			
			
		  
		
	   }
  
		
	}
	
	
	/**
	 * Runs the substring search without an extension filter and returns only the rows that pass
	 * the archive selection, which also become Gui.currentDisplay.
	 */
	public static ArrayList searchDbByQuery(String what, String order) {
		Gui.clearMainTable();
		ArrayList al = new ArrayList();
		ArrayList singleAl = null;
	   Gui.currentQuery = "SELECT * " +
								"FROM enaturearchive " +
						        "WHERE file like '%" + escapeLiteral(what) + "%' " +
						        "OR subdir like '%" + escapeLiteral(what) + "%' " +
						        "OR comment like '%" + escapeLiteral(what) + "%' " +
						        "ORDER BY " + orderClause(order);
      
      singleAl = selectQuery(Gui.currentQuery);
      
	   for (int j = 0; j < singleAl.size(); j++) {
		  String[] values = (String[]) singleAl.get(j);


		    String zeroes = "";
		    
		    if(values[4].length() < 11)
		    {			    
			    for(int i=values[4].length();i<11;i++)
		    	{
				    zeroes = zeroes+"0";	    		
		    	}
				
		    }
		    
			String fileSize = zeroes+values[4];
			
			
		  String stringSize = GuiServer.byte2kilobyte(values[4]);
		  
		  String modifiedx = values[6];
		  if (modifiedx.compareTo("0") == 0) {
			  modifiedx = "";
		  }
		  
		  

			String newRating = TinyTools.ratingConverter(values[9]); 
		  
		  
			String[] content = { 
					values[0],
					fileSize,
					values[9],
					values[1],
					values[2],
					values[3],
					stringSize,
					values[7],
					values[5],
					modifiedx, 
					newRating,
					values[10],
			};
			
			// This differs from content only at positions 1 and 6, which keep the raw size instead
			// of the padded and readable forms.
			String[] arrayContent = {
					values[0],
					values[4],
					values[9],
					values[1],
					values[2],
					values[3],
					values[4],
					values[7],
					values[5],
					modifiedx,
					newRating,
					values[10],
			};
			
			if(Gui.whereclause.length() > 1)
			{
				if(!(Gui.whereclause.equals(ALLARCHIVES)))
				{
					if(values[3].equals(Gui.whereclause))
					{
						TableItem item = new TableItem(Gui.table, SWT.NULL);
						item.setText(content);
						// Rows are collected only when shown, so the returned list always matches
						// the table.
						al.add(arrayContent);
					}	
				}
				else
				{
					TableItem item = new TableItem(Gui.table, SWT.NULL);
					item.setText(content);
					al.add(arrayContent);
				}
			}
			else
			{
				TableItem item = new TableItem(Gui.table, SWT.NULL);
				item.setText(content);
				al.add(arrayContent);
			}
			
			
		  
		
	   }

		// The export buttons are enabled only when at least one row is shown.
		Gui.currentDisplay = al;
		if (al.size() > 0){
			Gui.enableExportButtons(true);
		} else {
			Gui.enableExportButtons(false);
		}
		
		
	  return al;
	}
	
	
	/**
	 * Builds the same search and display rows as searchDbByQuery but leaves the table, the archive
	 * selection and the export buttons alone. It still overwrites Gui.currentQuery.
	 */
	public static ArrayList simpleSelectQuery(String what, String order) {
		ArrayList al = new ArrayList();
		ArrayList singleAl = null;
		Gui.currentQuery = "SELECT * " +
						"FROM enaturearchive " +
				        "WHERE file like '%" + escapeLiteral(what) + "%' " +
				        "OR subdir like '%" + escapeLiteral(what) + "%' " +
				        "OR comment like '%" + escapeLiteral(what) + "%' " +
				        "ORDER BY " + orderClause(order);
		
		singleAl = selectQuery(Gui.currentQuery);
		
		for (int j = 0; j < singleAl.size(); j++) {
			String[] values = (String[]) singleAl.get(j);
			
			
			String zeroes = "";
			
			if (values[4].length() < 11) {
				for (int i = values[4].length(); i < 11; i++) {
					zeroes = zeroes + "0";	    		
				}
			}
			String fileSize = zeroes + values[4];
			
			String stringSize = GuiServer.byte2kilobyte(values[4]);
			
			String modifiedx = values[6];
			if (modifiedx.compareTo("0") == 0) {
				modifiedx = "";
			}
			
			
			String newRating = TinyTools.ratingConverter(values[9]); 
			
			String[] content = { 
					values[0],
					fileSize,
					values[9],
					values[1],
					values[2],
					values[3],
					stringSize,
					values[7],
					values[5], 
					modifiedx, 
					newRating,
					values[10],
			};
						
			al.add(content);
		}
		
		return al;
	}
	
	
	/**
	 * Opens a fresh connection, runs query and turns each column into a string through toString,
	 * one String[] per row. Any exception, including one from a NULL column, is printed, and the
	 * rows gathered until then are returned.
	 */
	public static ArrayList selectQuery(String query) {
		ArrayList al = new ArrayList();
		try {
		        db = new Hsql(DB);
		        Statement st = c.createStatement();
		        ResultSet rs = st.executeQuery(query);
		        
		        
		        ResultSetMetaData meta = rs.getMetaData();
		        int colmax = meta.getColumnCount();
		        int i;
		        Object o = null;
		        
		        while (rs.next()) {
		        	String[] row = new String[colmax];
		            for (i = 0; i < colmax; ++i) {
		                o = rs.getObject(i + 1);
		                row[i] = o.toString();
		            }
		           al.add(row);
		        }
		        st.close();
		        return al;
	      } catch (Exception ex) {
	      	ex.printStackTrace();
	      }
		return al;
	}
	
	/**
	 * Returns false when executeUpdate reports -1 or any exception occurs, after printing the
	 * query or stack trace; it returns true otherwise.
	 */
	public static boolean updateQuery(String query) {
		boolean status = true;
		try {
			db = new Hsql(DB);
			Statement st = null;
			st = c.createStatement();
			int i = st.executeUpdate(query);
			if (i == -1) {
				System.out.println(new StringBuffer().append("db error : ").append(query).toString());
				status = false;
			}
			st.close();
  	    } catch (Exception ex) {
        ex.printStackTrace();
        status = false;
	      }
		return status;
	}
	
	
	
	public static void getArchives () {
		Statement st = null;
		ResultSet rs = null;
		// Grouping by archive and disc yields each archive/disc pair once, sorted by archive and
		// then disc.
		String discs = "SELECT archive, disc FROM enaturearchive" +
  					   " GROUP BY archive, disc ORDER BY archive, disc ";
		
		try {
			db = new Hsql(DB);
			st = c.createStatement();
			rs = st.executeQuery(discs);
			
			ResultSetMetaData meta = rs.getMetaData();
			int colmax = meta.getColumnCount();
			int i;
			Object o1 = null;
			while (rs.next()) {
				ArrayList al = new ArrayList();
				for (i = 0; i < colmax; ++i) {
					o1 = rs.getObject(i + 1);
					al.add(o1);
				}
				
				al.clear();
			}
			
			st.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Shows every entry on one disc of one archive, with no archive-selection filter. The unpadded
	 * rows are stored in both Gui.currentResult and Gui.currentDisplay and returned.
	 */
	public static ArrayList fillMainTableFromDiscname(String archive, String disc) {
		Gui.clearMainTable();	
		// Listing the columns explicitly returns rows already in the display order, so size and
		// rating each appear twice.
		Gui.currentQuery = "SELECT " + 
		"id, " + 
		"size, " + 
		"rating, " +
		"file, " +
		"disc, " + 
		"archive, " +
		"size, " + 
		"ext, " +
		"subdir, " + 
		"lastmod, " +
		"rating, " +
		"comment" +
		
		" FROM enaturearchive" +
		" WHERE archive ='"+escapeLiteral(archive)+"' " +
		"AND disc = '"+escapeLiteral(disc)+"' " +
		 "ORDER BY file";
		
	    ArrayList al = selectQuery(Gui.currentQuery);
	    
	    for (int j = 0; j < al.size(); j++) {
			String[] values = (String[]) al.get(j);
			
			String zeroes = "";
			
			if(values[1].length() < 11) {			    
				for(int i=values[1].length();i<11;i++) {
					zeroes = zeroes+"0";	    		
				}
				
			}
			
			String fileSize = zeroes+values[1];
			
			String stringSize = GuiServer.byte2kilobyte(values[1]);
			
			String modifiedx = values[9];
			if (modifiedx.compareTo("0") == 0) {
				modifiedx = "";
			}
			// An empty lastmod is shown as an empty cell, but it is stored as "0" in the returned
			// row; this runs after modifiedx has already been taken.
			if(values[9].length() == 0)
			{
				values[9] = "0";
			}
			
			
			
			String newRating = TinyTools.ratingConverter(values[2]); 
						
						
			TableItem item = new TableItem(Gui.table, SWT.NULL);
						item.setText(new String[] { 
								values[0], 
								fileSize,
								values[2], 
								values[3], 
								values[4],
								values[5],
								stringSize, 
								values[7], 
								values[8],
								modifiedx, 
								newRating,
								values[11]
						});
	   }
      // The export buttons are enabled even when the disc has no entries.
      Gui.enableExportButtons(true);
      Gui.currentResult =  al;
      Gui.currentDisplay = al;
      return al;
	}

	/**
	 * Expects rows in the layout produced by fillMainTableFromDiscname and returns the rows it
	 * shows, in that layout.
	 */
	public static ArrayList fillMainTableWithFilter(ArrayList al, String[] filter) {
		// Pads and converts each row the same way, then keeps it only if its extension is in
		// filter and it passes the archive selection.
		Gui.clearMainTable();	
		ArrayList ret = new ArrayList();
	    for (int j = 0; j < al.size(); j++) {
			String[] values = (String[]) al.get(j);
			
			String zeroes = "";
			
			if(values[1].length() < 11) {			    
				for(int i=values[1].length();i<11;i++) {
					zeroes = zeroes+"0";	    		
				}
			}
			
			String fileSize = zeroes+values[1];
			
			String stringSize = GuiServer.byte2kilobyte(values[1]);
			
			String modifiedx = values[9];
			if (modifiedx.compareTo("0") == 0) {
				modifiedx = "";
			}
						
			
			String newRating = TinyTools.ratingConverter(values[2]); 	
			String[] content = 	{ 
					values[0], 
					fileSize,
					values[2], 
					values[3], 
					values[4],
					values[5],
					stringSize, 
					values[7], 
					values[8],
					modifiedx, 
					newRating,
					values[11]
			};
						
						// only rows whose extension is in the filter are shown
						for(int i=0;i<filter.length;i++)
						{
							// The extension match uses String.equals, so it is case-sensitive,
							// unlike the database column. A duplicated filter entry such as
							// {"jpg", "jpg"} shows and returns a matching row twice.
							if(filter[i].equals(values[7]))
							{
								if(Gui.whereclause.length() > 1) {
									if(!(Gui.whereclause.equals(ALLARCHIVES))) {
										if(values[5].equals(Gui.whereclause))
										{
											TableItem item = new TableItem(Gui.table, SWT.NULL);
											item.setText(content);
											// ret receives the display strings: the padded size at
											// 1, the readable size at 6 and the converted rating
											// at 10.
											ret.add(content);
										}	
									} else {
										TableItem item = new TableItem(Gui.table, SWT.NULL);
										item.setText(content);
										ret.add(content);
									}
								} else {

									TableItem item = new TableItem(Gui.table, SWT.NULL);
									item.setText(content);
									ret.add(content);
									
								}
	   }
								
							}
						}

						return ret;

	}
	
	/**
	 * Expects rows in the layout produced by fillMainTableFromDiscname, or SELECT * rows, and
	 * returns the rows it shows, in that layout.
	 */
	public static ArrayList fillMainTableWithoutFilter(ArrayList al) {
		Gui.clearMainTable();		
		ArrayList ret = new ArrayList();
	    for (int j = 0; j < al.size(); j++) {
	    	
			String[] values = (String[]) al.get(j);
			// A SELECT * row holds the 11 columns in table order; it is read in the display layout.
			if (values.length == 11) {
				values = new String[] {values[0], values[4], values[9], values[1], values[2], values[3],
						values[4], values[7], values[5], values[6], values[9], values[10]};
			}

			// Each field is printed to standard output as "index. value", followed by a blank line
			// per row.
			for(int i=0;i<values.length;i++)
			{
				System.out.println(i+". "+values[i]);	
			}
			System.out.println();
			String zeroes = "";
			
	
			if(values[1].length() < 11) {			    
				for(int i=values[1].length();i<11;i++) {
					zeroes = zeroes+"0";	    		
				}
			}
			
			String fileSize = zeroes+values[1];
			
			String stringSize = GuiServer.byte2kilobyte(values[1]);
			
			String modifiedx = values[9];
			if (modifiedx.compareTo("0") == 0) {
				modifiedx = "";
			}
			
			
			String newRating = TinyTools.ratingConverter(values[2]); 
			
			String[] content = 	{ 
					values[0], 
					fileSize,
					values[2], 
					values[3], 
					values[4],
					values[5],
					stringSize, 
					values[7], 
					values[8],
					modifiedx, 
					newRating,
					values[11]
			};
				
			// The archive is at index 5 in the display layout.
			if(Gui.whereclause.length() > 1) {
				if(!(Gui.whereclause.equals(ALLARCHIVES))) {
					if(values[5].equals(Gui.whereclause)) {
						TableItem item = new TableItem(Gui.table, SWT.NULL);
						item.setText(content);
						ret.add(content);
					}	
				} else {
					TableItem item = new TableItem(Gui.table, SWT.NULL);
					item.setText(content);
					ret.add(content);
				}
			} else {
				TableItem item = new TableItem(Gui.table, SWT.NULL);
				item.setText(content);
				ret.add(content);
			}
	    }
	    return ret;
	}

	/**
	 * Expects rows that already hold padded and readable sizes and only converts the rating. The
	 * input's index 10 is replaced by the converted form of index 2.
	 */
	public static ArrayList fillTable(ArrayList al) {
		Gui.clearMainTable();	
		ArrayList ret = new ArrayList();
		for (int j = 0; j < al.size(); j++) {
			String[] values = (String[]) al.get(j);
			
			
			String newRating = TinyTools.ratingConverter(values[2]); 
				
			String[] content = 	{ 	
					values[0], 
					values[1],
					values[2], 
					values[3], 
					values[4],
					values[5],
					values[6], 
					values[7], 
					values[8],
					values[9], 
					newRating,
					values[11]
			};
						
			if(Gui.whereclause.length() > 1) {
				if(!(Gui.whereclause.equals(ALLARCHIVES))) {
					
					if(values[5].equals(Gui.whereclause)) {
						TableItem item = new TableItem(Gui.table, SWT.NULL);
						item.setText(content);
						ret.add(content);
					}	
				} else {
					TableItem item = new TableItem(Gui.table, SWT.NULL);
					item.setText(content);
					ret.add(content);
				}
			} else {
				TableItem item = new TableItem(Gui.table, SWT.NULL);
				item.setText(content);
				ret.add(content);
			}
		}
		// The export buttons follow whether any row passed the archive selection.
		Gui.enableExportButtons(ret.size() > 0);
		return ret;
	}
	
	/**
	 * Removes every entry with this archive and disc; errors are printed, not thrown.
	 */
	public static void deleteArchive(String archive, String disc) {
				Hsql db = null;
				
				String delete = "DELETE FROM enaturearchive " +
				                "WHERE archive = ? "+
				                "AND disc = ? ";
						        
				try {
					db = new Hsql(DB);
					PreparedStatement ps = c.prepareStatement(delete);
					// String.valueOf turns a null argument into the text "null", which then
					// matches only rows storing that text.
					ps.setString(1, String.valueOf(archive));
					ps.setString(2, String.valueOf(disc));
					ps.executeUpdate();
					ps.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
	}
	
	
	
	/**
	 * values must supply at least 10 strings in the column order listed below; further entries are
	 * ignored and id comes from the IDENTITY column. Fewer entries throw
	 * ArrayIndexOutOfBoundsException, which is printed, and nothing is inserted.
	 */
	public static void insert(String[] values) {
		
		Hsql db = null;
		
		try {
				db = new Hsql(DB);
				String insert =  "INSERT INTO enaturearchive" +
								 " (" +
									"file" +
									", disc" +
									", archive" +
									", size" +
									", subdir" +
									", lastmod" +
									", ext" +
									", hide" +
									", rating" +
									", comment" +
						")" +
						" VALUES " +
						"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				PreparedStatement ps = c.prepareStatement(insert);
				for (int i = 0; i < 10; i++) {
					ps.setString(i + 1, String.valueOf(values[i]));
				}
				ps.executeUpdate();
				ps.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Runs one query per stored row, and adds each duplicated group once, so a name stored 3 times
	 * yields 3 rows. file ignores case, so "A.jpg" and "a.jpg" count as duplicates.
	 */
	public static ArrayList findDupes () {
		ArrayList ret = new ArrayList();
		HashSet listed = new HashSet();
		
		ArrayList al = selectQuery("SELECT file FROM enaturearchive");
		
		int i = 0;
		
		while(i<al.size()) {
			
			String[] singleEntry = (String[])al.get(i);

			// quotes in stored file names are doubled for the SQL literal
			ArrayList ax = selectQuery("SELECT * FROM enaturearchive WHERE file = '"+singleEntry[0].replace("'", "''")+"' ");
			
			// listed holds upper-cased names to mirror the case-insensitive file column. Only the
			// first occurrence of a group adds its rows, because the later occurrences fail
			// listed.add.
			if(ax.size()>1 && listed.add(singleEntry[0].toUpperCase())) {
				for(int k=0;k<ax.size();k++) {
				ret.add(ax.get(k));
				}
			}
			ax.clear();
			i++;
		}
		
		return ret;
	}
		
	/**
	 * Deletes the single entry with this id; errors are printed, not thrown.
	 */
	public static synchronized void deleteEntries(String id) {
		
		Hsql db = null;
		
		String delete =  "DELETE FROM enaturearchive "+
						 "WHERE id = ?";
		
		
		try {
			db = new Hsql(DB);
			PreparedStatement ps = c.prepareStatement(delete);
			// An id of " 42 " is trimmed and parsed as 42. Non-numeric text throws
			// NumberFormatException, which is printed, and nothing is deleted.
			ps.setLong(1, Long.parseLong(id.trim()));
			ps.executeUpdate();
			ps.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
}
