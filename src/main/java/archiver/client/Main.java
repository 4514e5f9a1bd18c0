/*
 * Starts the desktop program by building a top-level window whose contents are a Gui sized WIDTH
 * by HEIGHT from Constants. Once the window closes, it shuts down the database named by DB.
 */
package archiver.client;

import archiver.server.Hsql;
import archiver.utilities.Constants;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class Main extends ApplicationWindow implements Constants
{
	
  	public Main()
  	{
        super(null);
  	}
        
    protected Control createContents(Composite parent)
    {
    	new Gui(parent, SWT.NONE);
    	parent.setSize(WIDTH, HEIGHT);
		return parent;
    }
    
    public static void main(String args[])
    {
    	Main window = new Main();
    	// Blocking makes open return only after the window is closed, so the database shutdown
    	// runs at exit and not as soon as the window appears.
    	window.setBlockOnOpen(true);
    	window.open();
    	shutdownDatabase();
    }

    /**
     * HSQLDB writes its changes into the database files only on SHUTDOWN, so quitting calls this.
     */
    static void shutdownDatabase()
    {
    	try {
    		new Hsql(DB).shutdown();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
}
