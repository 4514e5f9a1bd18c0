/*
 * Static helpers behind the GUI actions: dialogs, message boxes, table filling and disc edits.
 * addDisc chains fillMainTableFromDirectory, two InputDialogs and FileHandling.insertFilesToDb,
 * then refreshes the tree. Deleting and renaming change the database through Hsql and likewise end
 * with updateTreeViewer. Shared state sits in Gui's static fields: table, lastDir (set by
 * selectDirectory, read by addDisc), tableFull, treeViewer and currentDisplay. The instance
 * methods read extension lists from text files under filefilters and show them.
 */
package archiver.server;

import archiver.client.Gui;
import archiver.utilities.Constants;
import archiver.utilities.Icons;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class GuiServer implements Constants
{
	
	public static void aboutProgram(Shell shell)
	{
		MessageBox about = new MessageBox(shell.getShell(), SWT.OK | SWT.ICON_INFORMATION);
		about.setMessage(new StringBuffer()
			.append("About Nimbus CD/DVD Archiver")
			.append("\nVersion ")
			.append("0.6")
			.append(" - ")
			.append("stable")
			.append(" - ")
			.append("Built: ")
			.append(BUILDDATE)
			.append("\n\n")
			.append("Copyright 2005, ")
			.append("Nimbus Works")
			.append("\n")
			.append("For product information visit: ")
			.append("http://www.nimbus-works.example/discarchiver")
			.toString()
			);
		about.setText("About Nimbus CD/DVD Archiver");
		about.open();
	}
	
	
	
	public static void addDisc(String directory, Shell shell)
	{
		// The table is filled first; a directory with no entries, or one that is not a directory,
		// returns 0, which skips both dialogs and the tree refresh.
		int fileNumber = fillMainTableFromDirectory(directory);
		if (fileNumber > 0)
		{
			InputDialog chooseDiscname = new InputDialog(shell, "CD/DVD name", "Name of this CD/DVD?", "", null);
			chooseDiscname.open();
			InputDialog chooseArchive = new InputDialog(shell, "Archive name", "Store disc to which archive?", "", null);
			chooseArchive.open();
			// Nothing is added when either dialog is cancelled (its button or Escape).
			if (chooseDiscname.getReturnCode() == InputDialog.OK && chooseArchive.getReturnCode() == InputDialog.OK)
			{
				// Rows are read from Gui.lastDir, not from the directory argument; selectDirectory
				// is what sets lastDir to the chosen path.
				FileHandling.insertFilesToDb(chooseArchive.getValue(), chooseDiscname.getValue(), Gui.lastDir);
			}
			// The tree is rebuilt even when a dialog was cancelled.
			updateTreeViewer();
		}
	}
	
	/**
	 * Under 1000 bytes gives an empty string; otherwise whole decimal kilobytes, rounded down,
	 * e.g. "2500" gives "2 KB". The text must parse as a long, so sizes of 2 GB and more fit.
	 */
	public static String byte2kilobyte(String bytesize)
	{
		// Text that does not parse as a number throws NumberFormatException here.
		Long size = new Long(bytesize);
		String ret;
		if (size.longValue() < 1000)
		{
			ret = "";
		}
		else
		{
			long tempsize = size.longValue() / 1000;
			if (tempsize == 0)
			{
				tempsize = 1;
			}
			ret = new StringBuffer(Long.toString(tempsize))
					.append(" KB")
					.toString();
		}
		return ret;
	}
	
	public static void deleteSelectedDisc(String archive, String disc, Shell shell)
	{
		// An empty disc name skips the confirmation, but the tree is still rebuilt.
		if (!disc.equals(""))
		{
			MessageDialog dialog = new MessageDialog(shell, "Delete Disc", null,
					new StringBuffer("Are you sure to delete disc \"")
			.append(disc)
			.append("\" in ")
			.append("archive")
			.append(" \"")
			.append(archive)
			.append("\" from the database?")
			.toString(), 
			MessageDialog.QUESTION, new String[]{"Yes", "No"}, 0);
			dialog.open();
			
			// 0 is the index of the "Yes" button, which the last constructor argument also makes
			// the default.
			if (dialog.getReturnCode() == 0)
			{
				Hsql.deleteArchive(archive, disc);
			}
		}
		updateTreeViewer();
	}     
	
	public static int fillMainTableFromDirectory(String directory)
	{
		// Existing rows are removed first, so the table shows only this directory.
		Gui.table.removeAll();
		ArrayList fileInfo = FileHandling.fillDirInArrayList(directory);
		
		for (int i=0; i < fileInfo.size(); i++)
		{
			TableItem ti = new TableItem(Gui.table, SWT.NONE);
			String[] line = (String[])fileInfo.get(i);
			Long size = new Long(line[1]);
			String stringSize;
			// Directory rows have size "0" and get an empty KB cell. Other sizes are truncated to
			// whole kilobytes, so 1 to 999 bytes show "0 KB", unlike byte2kilobyte, which gives an
			// empty string for them.
			if (size.longValue() == 0)
			{
				stringSize = "";
			}
			else
			{
				long tempsize = size.longValue() / 1000;
				stringSize = new StringBuffer(Long.toString(tempsize))
						.append(" KB")
						.toString();
			}
			String type = line[3];
			type = type.toLowerCase();
			// "0" is the extension fillDirInArrayList gives directories, so their type cell is
			// left blank.
			if (type.equals("0"))
			{
				type = "";
			}
			// Columns by index: 1 bytes left-padded to 11 digits so that they sort as text, 3 name,
			// 6 KB text, 7 type, 8 parent path, 9 date; the rest are fixed.
			ti.setText(new String[] {"0", String.format("%011d", size),
									"", line[0],
									"", "", stringSize, 
									type, line[2],line[4],"",""} );	        	
		}
        // The flag is set even when no rows were added. The returned count includes directory
        // rows.
        Gui.tableFull = true;
        return fileInfo.size();
	}
	
	/**
	 * Appends one row holding values as its cells and returns it so the caller can change it
	 * further.
	 */
	public static TableItem fillTableWithContent(String[] values, boolean stars)
	{
		TableItem ti = new TableItem(Gui.table, SWT.NONE);
		ti.setText(values);
		return ti;
	}
	
	
	
	
	public static String openDialog(Shell shell, String[] extensionfilter)
	{
		FileDialog openFile = new FileDialog(shell, SWT.OPEN);
		openFile.setFilterExtensions(extensionfilter);
		// Returns the chosen path, or null when the dialog is cancelled.
		return openFile.open();	
	}
	
	public static void renameSelectedDisc(String archive, String disc, Shell shell)
	{
		// An empty disc name skips both dialogs, but the tree is still rebuilt.
		if (!disc.equals(""))
		{
			InputDialog chooseDiscname = new InputDialog(shell, "CD/DVD name", "New name of the disc?", disc, null);
			chooseDiscname.open();
			InputDialog chooseArchive = new InputDialog(shell, "Archive name", "Move disc to which archive?", archive, null);
			chooseArchive.open();
			// When either dialog is cancelled (its button or Escape), the disc keeps its name and
			// archive.
			if (chooseDiscname.getReturnCode() == InputDialog.OK && chooseArchive.getReturnCode() == InputDialog.OK)
			{
				// All four values have their quotes doubled so they stay inside SQL string
				// literals; e.g. a disc "it's" is written as 'it''s'. Every row with both the old
				// disc and the old archive gets both new values.
				Hsql.updateQuery(new StringBuffer()
			        .append("UPDATE ")
			        .append("enaturearchive")
			        .append(" SET disc ='")
			        .append(FileHandling.replace(chooseDiscname.getValue(), "'", "''"))
			        .append("', archive='")
			        .append(FileHandling.replace(chooseArchive.getValue(), "'", "''"))
			        .append("' ")
			        .append("WHERE disc='")
			        .append(FileHandling.replace(disc, "'", "''"))
			        .append("' AND archive='")
			        .append(FileHandling.replace(archive, "'", "''"))
			        .append("' ")
			        .toString());
			}
		}
		updateTreeViewer();
	}
	
	public static String saveDialog(Shell shell, String extensionfilter)
	{
		FileDialog saveAs = new FileDialog(shell, SWT.SAVE);
		// extensionfilter is a bare extension; e.g. "csv" becomes the filter "*.csv".
		saveAs.setFilterExtensions(new String[] {new StringBuffer()
		.append("*.")
		.append(extensionfilter)
		.toString()});
		return saveAs.open();
	}
	
	public static void simpleMessageBox(Shell shell, String text)
	{
		MessageBox about = new MessageBox(shell.getShell(), SWT.OK | SWT.ICON_INFORMATION);
		about.setMessage(text);
		about.open();
	}
	
	public static String selectDirectory(Shell shell, String message)
	{
		DirectoryDialog dialog = new DirectoryDialog(shell);
		dialog.setMessage(message);
		String directory = dialog.open();
		// On cancel the dialog returns null; this returns "" and leaves Gui.lastDir unchanged.
		if (directory != null)
		{
			Gui.lastDir = directory;
			return directory;
		}
		else
		{
			return "";
		}
		
	}
	
	public static Image starRating(String rating)
	{
		Image starIcon = null;
		int intRating = 0;
		// An empty rating counts as 0; text that is not an integer throws NumberFormatException.
		if (rating.length() > 0)
		{
			intRating = Integer.parseInt(rating); 
		}
		
		// Ratings 1 to 5 choose the matching star image; 0 and every other value, negatives
		// included, choose "blank".
		switch(intRating)
		{
			case 0: starIcon = Icons.getImageRegistry().get("blank");
        			break;
			case 1: starIcon = Icons.getImageRegistry().get("1star");
					break;
			case 2: starIcon = Icons.getImageRegistry().get("2star");
					break;
			case 3: starIcon = Icons.getImageRegistry().get("3star");
					break;        	
			case 4: starIcon = Icons.getImageRegistry().get("4star");
					break;
			case 5: starIcon = Icons.getImageRegistry().get("5star");
					break;
			default: starIcon = Icons.getImageRegistry().get("blank");
			break;
		}
		return starIcon;
	}
	
	public static void updateTreeViewer()
	{
		// Rebuilds the tree from a fresh model, so disc additions, deletions and renames show up.
		Gui.treeViewer.setInput(Gui.initModel());
	}
	
	public static void updateTable()
	{
		Hsql.fillMainTableWithoutFilter(Gui.currentDisplay);
	}
	
	public static void whatisProgram(Shell shell)
	{
		MessageBox thisIs = new MessageBox(shell.getShell(), SWT.OK | SWT.ICON_INFORMATION);
		thisIs.setMessage("Nimbus CD/DVD Archiver is a CD/DVD archiving program which easily let's you find any file stored on any of your CD's or DVD's.\n\nSimply click on the ADD NEW CD/DVD button to add a new disc to your library. The included search function let's you easily locate any file stored on any CD/DVD previously added to your library.");
		thisIs.setText("Nimbus CD/DVD Archiver");
		thisIs.open();
	}
	
	public GuiServer(Shell shell)
	{
	}
	
	/**
	 * Reads the comma-separated file extension list from the first line
	 * of the given file.
	 */
	public String[] openFilterFile(String filename)
	{
		String line = null;
		BufferedReader reader = null;
		String[] fileExtensions = null;
			try 
	        {
	            reader = new BufferedReader(new FileReader(filename));

	            // Read the first line.
	            line = reader.readLine();
	            reader.close();
	        }
		catch(FileNotFoundException ex) 
		{
			ex.printStackTrace();
		}
		catch(IOException ex) 
		{
            ex.printStackTrace();
        }
		
		// A missing or empty file gives no extensions.
		if (line == null)
		{
			return new String[0];
		}
		// Spaces are removed before splitting, so "mp3, wav" gives {"mp3", "wav"}.
		line = line.replaceAll(" ", "");
		fileExtensions = line.split(",");
		
		return fileExtensions;
	}
	
	
	/**
	 * This shows the user which file types are grouped together in which category.
	 * 
	 * At the moment there are:
	 * AUDIO
	 * VIDEO
	 * IMAGES
	 * DOCUMENTS
	 */
	public void showFileFilters(Shell shell)
	{
		

		// The relative paths are resolved against the working directory; a missing file gives an
		// empty list for that category.
		String[] audioarray = openFilterFile("filefilters/audio.txt");
		String[] videoarray = openFilterFile("filefilters/video.txt");
		String[] imagearray = openFilterFile("filefilters/images.txt");
		String[] documentarray = openFilterFile("filefilters/documents.txt");
		
		// Sorting is by natural String order, which is case-sensitive, so uppercase extensions
		// come before lowercase ones.
		Arrays.sort(audioarray);
		Arrays.sort(videoarray);
		Arrays.sort(imagearray);
		Arrays.sort(documentarray);
		
		String audioTypes = "Audio Types:\n";
		String videoTypes = "Video Types:\n";
		String imageTypes = "Image Types:\n";
		String documentTypes = "Document Types:\n";
		
		for (int i=0; i < audioarray.length; i++)
		{
			// A newline goes before entries 5, 11, 17 and so on, so the first line holds five
			// types and each later line holds six.
			if (i % 6 == 5)
			{
				audioTypes = new StringBuffer(audioTypes)
				.append("\n")
				.toString();
			}
			
			audioTypes = new StringBuffer(audioTypes)
			.append(audioarray[i])
			.append(" ")
			.toString();
		}
		
		for (int i=0; i < videoarray.length; i++)
		{
			if (i % 6 == 5)
			{
				videoTypes = new StringBuffer(videoTypes)
				.append("\n")
				.toString();
			}
			
			videoTypes = new StringBuffer(videoTypes)
			.append(videoarray[i])
			.append(" ")
			.toString();
		}
		
		for (int i=0; i < imagearray.length; i++)
		{
			if (i % 6 == 5)
			{
				imageTypes = new StringBuffer(imageTypes)
				.append("\n")
				.toString();
			}
			
			imageTypes = new StringBuffer(imageTypes)
			.append(imagearray[i])
			.append(" ")
			.toString();
		}
		
		for (int i=0; i < documentarray.length; i++)
		{
			if (i % 6 == 5)
			{
				documentTypes = new StringBuffer(documentTypes)
				.append("\n")
				.toString();
			}
			
			documentTypes = new StringBuffer(documentTypes)
			.append(documentarray[i])
			.append(" ")
			.toString();
		}
		
		MessageBox thisIs = new MessageBox(shell.getShell(), SWT.OK | SWT.ICON_INFORMATION);
		thisIs.setText("Filter List of File Types");
		thisIs.setMessage(new StringBuffer(audioTypes)
		.append("\n\n")
		.append(videoTypes)
		.append("\n\n")
		.append(imageTypes)
		.append("\n\n")
		.append(documentTypes)
		.toString()
		);
		thisIs.open();
	}
}
