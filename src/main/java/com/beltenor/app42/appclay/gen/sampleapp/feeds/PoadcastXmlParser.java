/*
 * Downloads a feed from a URL and parses it with SAX, keeping only the items that carry an MP3
 * enclosure. For each element, startElement clears the shared text buffer and raises a flag.
 * characters appends the text to the current item's title, description or date. endElement keeps
 * the item only if an audio enclosure was seen, then clears the per-item state. getLatestArticles
 * sets this object as the reader's handler, streams the URL through it and returns the list it has
 * built, even after a failure.
 */
package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class PoadcastXmlParser extends DefaultHandler {
	/**
	 * Items accepted so far. Nothing ever clears this list, so a second getLatestArticles call on
	 * the same instance appends to the items from the first.
	 */
	private ArrayList<PoadCastItem> poadCastList = new  ArrayList<PoadCastItem>();
	private PoadCastItem currentPoadcast;
	/**
	 * Raised by an enclosure whose URL holds ".mp3" inside the current item, and reset when that
	 * item ends, so each item is judged on its own enclosures.
	 */
	private boolean isAudio;
	public PoadcastXmlParser() {
		poadCastList = new ArrayList<PoadCastItem>();
	}
	/**
	 * Only one of these flags is acted on at a time: characters tests title first, then
	 * description, then date.
	 */
	private boolean parsingTitle;
	private boolean parsingDesc;
	private boolean parsingPubDate;
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
	    // Every start tag, including tags nested inside a title or description, empties the
	    // buffer, so text before a nested tag is lost from the value.
	    chars = new StringBuffer();
	    if ("item".equalsIgnoreCase(qName)) {
	    	currentPoadcast = new PoadCastItem();
	    } else if ("title".equalsIgnoreCase(qName)) {
	        parsingTitle = true;
	    } else if ("description".equalsIgnoreCase(qName)) {
	        parsingDesc = true;
	    } else if ("pubdate".equalsIgnoreCase(qName)) {
	        parsingPubDate = true;
	    } else if (qName.equalsIgnoreCase("enclosure") && !atts.getValue("url").equalsIgnoreCase("null")) {
	    	String url = atts.getValue("url");
   		    // Only the exact substrings ".mp3" and ".MP3" match, so a URL ending ".Mp3" is not
   		    // treated as audio and its item is dropped.
   		    if(url.contains(".mp3")||url.contains(".MP3")){
			    currentPoadcast.setLink(atts.getValue("url"));
			    isAudio = true;
   		    }
	    }
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Both the flag and the item are reset here, so an item without audio cannot inherit the
		// previous item's flag.
		if ("item".equalsIgnoreCase(qName)) {
			if(isAudio){
				poadCastList.add(currentPoadcast);
			}
			isAudio = false;
			currentPoadcast = null;
		} else if ("title".equalsIgnoreCase(qName)) {
			parsingTitle = false;
		} else if ("description".equalsIgnoreCase(qName)) {
			parsingDesc = false;
		} else if ("pubdate".equalsIgnoreCase(qName)) {
		    parsingPubDate = false;
		} 
	}
	StringBuffer chars ;
	@Override
	public void characters(char[] ch, int start, int length) {
	    // Text outside an item, such as the channel's own title, is dropped because
	    // currentPoadcast is null there. A text may come in several chunks (e.g. around an
	    // entity), so each chunk is added to those of the same element before it.
	    if (parsingTitle) {
	        if (currentPoadcast != null) {
	        	// Each chunk re-sets the whole text. For example, chunks "A ", "&", " B" set the
	        	// title to "A ", then "A &", then "A & B", and the last value wins.
	        	currentPoadcast.setTitle(chars.append(ch, start, length).toString());
	        }
	    } else if (parsingDesc) {
	        if (currentPoadcast != null) {
	        	currentPoadcast.setDescription(chars.append(ch, start, length).toString());
	        }
	    } else if (parsingPubDate) {
	        if (currentPoadcast != null) {
	        	currentPoadcast.setPubDate(chars.append(ch, start, length).toString());
	        }
    	}
	}
	/**
	 * The reader is created fresh on each call, but this object is its handler, so the parse state
	 * and the result list are shared.
	 */
	public ArrayList<PoadCastItem> getLatestArticles(String feedUrl) {
	    URL url = null;
	    try {

	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        spf.setNamespaceAware(true);
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        // do not resolve external entities from the downloaded feed
	        try {
	            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            // a namespace-aware reader may pass empty qNames unless asked for them
	            xr.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
	        } catch (SAXException e) {
	            // parser does not support these features; parse as before
	        }

	        // A malformed address raises MalformedURLException, which is an IOException, so it
	        // ends in the empty catch below and the list is returned unchanged.
	        url = new URL(feedUrl);
	        xr.setContentHandler(this);
	        InputStream in = url.openStream();
	        // The stream is closed whether the parse finishes or throws.
	        try {
	            xr.parse(new InputSource(in));
	        } finally {
	            in.close();
	        }

	    } catch (IOException e) {
	    } catch (SAXException e) {

	    } catch (ParserConfigurationException e) {
	    }
		// If parsing stops midway, the items completed before the error are still returned.
		return poadCastList;
	   }

}
