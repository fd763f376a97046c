/*
 * Fetches an XML document from the URL given at construction, parses it off the UI thread, and
 * turns each "tone" element into a TonesItem holding its title. onPostExecute hands the list, or
 * null after any failure, to the listener on the UI thread.
 */
package com.obmera.adapters;

import android.os.AsyncTask;
import android.util.Log;

import com.obmera.complete.NetworkCallListener;
import com.obmera.data.TonesItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TonesItemDownloader extends AsyncTask<Void, Integer, ArrayList<TonesItem>> {
		 
    /**
     * Tag used for the error log when the download or the parse fails.
     */
    private static final String TAG = "TOM Cats Downloader";
    private static final String TONE = "tone";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
 
    private ArrayList<TonesItem> cats;
    private NetworkCallListener listener = null;
    private String url;
	  
      @Override
    protected void onPreExecute() { }
   
    @Override
    protected ArrayList<TonesItem> doInBackground(Void... arg0) {
        // Runs the whole fetch and parse on the background thread.
        return downloadXML(url);
    }
	    
    @Override
    protected void onProgressUpdate(Integer... values) { }
    
    @Override
    protected void onPostExecute(ArrayList<TonesItem> result) {
        listener.onNetworkCallComplete(result);
    }
    
    public TonesItemDownloader(NetworkCallListener listener, String url) {
        this.listener = listener; 
        this.url = url;
    }
    
    /**
     * Opens the URL, parses the stream into a DOM, then reads the direct children of every "tone"
     * element.
     */
    private ArrayList<TonesItem> downloadXML(String remoteXMLPath) 
    {
    	DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    	// Entity references are not expanded while parsing.
    	builderFactory.setExpandEntityReferences(false);
   
        cats = new ArrayList<TonesItem>();
        
        Log.d("TOMMT",remoteXMLPath);
        
        try 
        {
          URL url = new URL(remoteXMLPath);
          Log.d("TOM CATS",url.toString());
            InputStream input = url.openStream();
   
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document xmlDocument = builder.parse(input);
            input.close();
            Element rootElement = xmlDocument.getDocumentElement();
   
            // Matches "tone" elements at any depth, in document order.
            NodeList itemsList = rootElement.getElementsByTagName(TONE);
            for (int i = 0; i < itemsList.getLength(); i++) {
          	  
          	TonesItem cat = new TonesItem();
                
                NodeList childNodesList = itemsList.item(i).getChildNodes();
                
                for (int j = 0; j < childNodesList.getLength(); j++) 
                {
              	  Node node = childNodesList.item(j);
              	  
                    String nodeName = node.getNodeName();
                    
                    // Only children whose first child carries a value are read, so empty elements
                    // and whitespace text nodes are skipped. For example, <title>Meow</title> sets
                    // the title "Meow".
                    if (node.getFirstChild() != null){ 
	                  	  if (node.getFirstChild().getNodeValue() != null) {
	  	                      if (nodeName.equalsIgnoreCase(TITLE)) {
	  	                    	  cat.setTitle(node.getFirstChild().getNodeValue());
	  	                      } else if (nodeName.equalsIgnoreCase(DESCRIPTION)) {
	  	                      	// the description is not used
	  	                      }
	                  	  }
                    }
                }
                // An item is added even when no title was found, so the list has one entry per
                // "tone" element.
                cats.add(cat);
            }
        } 
        catch (Exception e) 
        {
            // Any failure logs the error and returns null rather than the items parsed so far.
            Log.e(TAG, "Error: " + e, e);
            return null;
        }
   
        return cats;
    }
}
