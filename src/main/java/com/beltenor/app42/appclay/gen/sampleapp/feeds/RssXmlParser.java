package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import java.io.IOException;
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

/**
 * SAX handler that reads the items of an RSS feed: title, link, description, publication date and
 * the first image named by an image enclosure or a media:content / media:thumbnail element.
 */
public class RssXmlParser extends DefaultHandler {
	private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";
	private ArrayList<RssItem> rssList = new ArrayList<RssItem>();
	private RssItem currentItem;
	private StringBuffer chars = new StringBuffer();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		chars.setLength(0);
		if ("item".equalsIgnoreCase(qName)) {
			currentItem = new RssItem();
		} else if (currentItem != null && currentItem.getImageUrl() == null
				&& atts.getValue("url") != null) {
			String type = atts.getValue("type");
			boolean isImage = (type != null && type.startsWith("image"))
					|| "image".equals(atts.getValue("medium"));
			if (("enclosure".equalsIgnoreCase(qName) && isImage)
					|| (MEDIA_NS.equals(uri) && ("thumbnail".equals(localName)
							|| ("content".equals(localName) && isImage)))) {
				currentItem.setImageUrl(atts.getValue("url"));
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Text outside an item, such as the channel's own title, is dropped.
		if (currentItem == null) {
			return;
		}
		String text = chars.toString().trim();
		if ("item".equalsIgnoreCase(qName)) {
			rssList.add(currentItem);
			currentItem = null;
		} else if ("title".equalsIgnoreCase(qName)) {
			currentItem.setTitle(text);
		} else if ("link".equalsIgnoreCase(qName)) {
			currentItem.setLinkUrl(text);
		} else if ("description".equalsIgnoreCase(qName)) {
			currentItem.setDescription(text);
		} else if ("pubdate".equalsIgnoreCase(qName)) {
			currentItem.setPubDate(text);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		chars.append(ch, start, length);
	}

	public ArrayList<RssItem> getLatestArticles(String feedUrl) {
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
			xr.setContentHandler(this);
			xr.parse(new InputSource(new URL(feedUrl).openStream()));
		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {
		}
		// Network or parse failures leave the items read before the failure, possibly none.
		return rssList;
	}
}
