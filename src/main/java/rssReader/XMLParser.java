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
	 * @return the body at url, or the literal "" when it can't be fetched. The magazine asks from
	 *         the main thread, where the platform refuses network calls, so the fetch runs on a
	 *         thread of its own that this call waits for.
	 */
	public String getXmlFromUrl(final String url) {
		final StringBuilder xml = new StringBuilder();
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					InputStreamReader reader = new InputStreamReader(in, "UTF-8");
					char[] buffer = new char[8192];
					int n;
					while ((n = reader.read(buffer)) > 0)
						xml.append(buffer, 0, n);
					reader.close();
				} catch (Exception e) {
					xml.setLength(0);
				}
			}
		});
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			return "";
		}
		return xml.toString();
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
