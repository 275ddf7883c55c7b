/*
 * Stand-in for the B4J runtime class anywheresoftware.b4a.objects.SaxParser: a namespace-aware SAX
 * parse of a stream that raises <prefix>_startelement(uri, name, attributes) and
 * <prefix>_endelement(uri, name, text) synchronously, in document order, into the module's subs.
 */
package anywheresoftware.b4a.objects;

import java.io.InputStream;
import java.util.ArrayDeque;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;

public class SaxParser {
	private BA ba;

	public void Initialize(BA ba) {
		this.ba = ba;
	}

	/** Parses the whole stream; the text passed at an element's end is its own character content. */
	public void Parse(InputStream in, String eventPrefix) throws Exception {
		final String start = eventPrefix.toLowerCase() + "_startelement";
		final String end = eventPrefix.toLowerCase() + "_endelement";
		final ArrayDeque<StringBuilderWrapper> texts = new ArrayDeque<StringBuilderWrapper>();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			// a parser without this feature reads the DTD as usual
		}
		SAXParser parser = factory.newSAXParser();
		parser.parse(in, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				StringBuilderWrapper text = new StringBuilderWrapper();
				text.Initialize();
				texts.push(text);
				AttributesWrapper a = new AttributesWrapper();
				a.setObject(attributes);
				ba.raiseEvent(SaxParser.this, start, uri, name(localName, qName), a);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				ba.raiseEvent(SaxParser.this, end, uri, name(localName, qName), texts.pop());
			}

			@Override
			public void characters(char[] ch, int offset, int length) {
				if (!texts.isEmpty())
					texts.peek().getObject().append(ch, offset, length);
			}
		});
	}

	private static String name(String localName, String qName) {
		return localName == null || localName.isEmpty() ? qName : localName;
	}

	/** The attributes of an element (valid during its start event). */
	public static class AttributesWrapper extends AbsObjectWrapper<Attributes> {
		public String GetValue2(String uri, String name) {
			return getObject().getValue(uri, name);
		}

		public int getSize() {
			return getObject().getLength();
		}
	}
}
