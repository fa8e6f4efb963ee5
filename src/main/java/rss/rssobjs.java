package rss;

import android.content.Context;

import image.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Downloads an RSS 2.0 feed into the application cache and reads its items.
 */
public class rssobjs {
	private Context ctx;
	private String url;

	public rssobjs(Context ctx, String url) {
		this.ctx = ctx;
		this.url = url;
	}

	/**
	 * @return the feed's items in feed order; any download or parse failure throws
	 */
	public List<rss_2> RssListReturner() throws Exception {
		File cache = new File(ctx.getCacheDir(), "rss.xml");
		Image.download(url, cache);
		NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(cache)
				.getElementsByTagName("item");
		List<rss_2> lst = new ArrayList<rss_2>();
		for (int i = 0; i < items.getLength(); i++) {
			Element e = (Element) items.item(i);
			lst.add(new rss_2(text(e, "title"), text(e, "description"), text(e, "dc:creator"),
					text(e, "pubDate"), text(e, "link"), text(e, "content:encoded")));
		}
		return lst;
	}

	private static String text(Element e, String tag) {
		NodeList nl = e.getElementsByTagName(tag);
		return nl.getLength() > 0 ? nl.item(0).getTextContent() : "";
	}
}
