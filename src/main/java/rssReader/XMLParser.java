package rssReader;

import image.Image;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.regex.Matcher;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XMLParser {
	/**
	 * @return the body at url, or the literal "" when it can't be fetched
	 */
	public String getXmlFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuilder xml = new StringBuilder();
			char[] buffer = new char[8192];
			int n;
			while ((n = reader.read(buffer)) > 0)
				xml.append(buffer, 0, n);
			reader.close();
			return xml.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * @return the document of xml, not namespace-aware, so prefixed names match as tag names; null
	 *         when xml doesn't parse
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return the address of the first image in html, or "" when it has none
	 */
	public String getPic(String html) {
		Matcher m = Image.IMG_SRC.matcher(html);
		return m.find() ? m.group(1) : "";
	}
}
