/*
 * Keeps an in-memory list of media formats (title, content type, extensions, MIME types, preferred
 * MIME type and extension) read from an XML registry fetched by URL, and answers case-insensitive
 * lookups by extension, MIME type or title. The constructor loads the list once through
 * refreshFormats, using the built-in failover XML only when the default registry fails, then
 * schedules RefreshTimerTask on a daemon Timer to reload it at a fixed rate. Each load runs fetch,
 * then getDocBuilder (external entities off, optional schema validation), then buildFormats, then
 * setFormats, which swaps the whole list under the object lock so readers see either the old list
 * or the new one. The unknown format is first in every list buildFormats makes and is what each
 * lookup returns on no match; a registry entry titled Unknown takes its place. After stop the
 * Timer is cancelled for good.
 */
package com.calbeto.media.api.data.objects;

import com.calbeto.data.api.objects.type.Duration;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Client used to lookup formats.  Formats are automatically loaded from the registry on a regular basis (configurable)
 */
public class FormatClient {
    // Logging

    private static final Logger logger = Logger.getLogger(FormatClient.class);

    /* ** Constants ***************************************************************************************************
    **************************************************************************************************************** */
    private static final String DEFAULT_URL = "http://registry.example/descriptors/enums/format.xml";
    /**
     * Title, MIME type and extension of the built-in fallback format; the title also decides,
     * compared ignoring case, which registry entry replaces that fallback in buildFormats.
     */
    private static final String UNKNOWN_TITLE = "Unknown";
    private static final String UNKNOWN_MIME_TYPE = "application/unknown";
    private static final String UNKNOWN_EXTENSION = "unk";

    // mapped with the Unknown title and unknown mime types and extensions
    private Format UNKNOWN_FORMAT =
            new Format(UNKNOWN_TITLE, ContentType.unknown, new String[]{UNKNOWN_EXTENSION},
                    new String[]{UNKNOWN_MIME_TYPE},
                    UNKNOWN_MIME_TYPE, UNKNOWN_EXTENSION);

    // includes a hardcopy of the format list for WS xml.  Use in case there's a problem with the connectivity.
    private static final String FAILOVER_XML =
            "<?xml version=\"1.0\"?>" +
                    "<formats>" +
                    "<format><title>3GPP</title><mimeTypes><mimeType>audio/3gpp</mimeType></mimeTypes><preferredMimeType>audio/3gpp</preferredMimeType><extensions><extension>3gpp</extension><extension>3gp</extension></extensions><preferredExtension>3gp</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>3GPP2</title><mimeTypes><mimeType>audio/3gpp2</mimeType></mimeTypes><preferredMimeType>audio/3gpp2</preferredMimeType><extensions><extension>3gpp2</extension><extension>3gp2</extension><extension>3g2</extension></extensions><preferredExtension>3g2</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>AAC</title><mimeTypes><mimeType>audio/mp4</mimeType></mimeTypes><preferredMimeType>audio/mp4</preferredMimeType><extensions><extension>aac</extension><extension>acp</extension><extension>m4a</extension></extensions><preferredExtension>m4a</preferredExtension><defaultContentType>Audio</defaultContentType></format>" +
                    "<format><title>ASX</title><mimeTypes><mimeType>video/x-ms-wvx</mimeType></mimeTypes><preferredMimeType>video/x-ms-wvx</preferredMimeType><extensions><extension>asx</extension><extension>wax</extension><extension>wvx</extension></extensions><preferredExtension>asx</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>AVI</title><mimeTypes><mimeType>video/avi</mimeType></mimeTypes><preferredMimeType>video/avi</preferredMimeType><extensions><extension>avi</extension></extensions><preferredExtension>avi</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>BMP</title><mimeTypes><mimeType>image/bmp</mimeType></mimeTypes><preferredMimeType>image/bmp</preferredMimeType><extensions><extension>bmp</extension></extensions><preferredExtension>bmp</preferredExtension><defaultContentType>Image</defaultContentType></format>" +
                    "<format><title>CSS</title><mimeTypes><mimeType>text/css</mimeType></mimeTypes><preferredMimeType>text/css</preferredMimeType><extensions><extension>css</extension></extensions><preferredExtension>css</preferredExtension><defaultContentType>Document</defaultContentType></format>" +
                    "<format><title>DFXP</title><mimeTypes><mimeType>application/ttaf+xml</mimeType></mimeTypes><preferredMimeType>application/ttaf+xml</preferredMimeType><extensions><extension>dfxp</extension><extension>dfx</extension><extension>dfp</extension></extensions><preferredExtension>dfxp</preferredExtension><defaultContentType>Document</defaultContentType></format>" +
                    "<format><title>DV</title><mimeTypes><mimeType>video/x-dv</mimeType></mimeTypes><preferredMimeType>video/x-dv</preferredMimeType><extensions><extension>dv</extension></extensions><preferredExtension>dv</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>EXE</title><mimeTypes><mimeType>application/octet-stream</mimeType></mimeTypes><preferredMimeType>application/octet-stream</preferredMimeType><extensions><extension>bat</extension><extension>cmd</extension><extension>com</extension><extension>exe</extension></extensions><preferredExtension>exe</preferredExtension><defaultContentType>Executable</defaultContentType></format>" +
                    "<format><title>Excel</title><mimeTypes><mimeType>application/vnd.ms-excel</mimeType></mimeTypes><preferredMimeType>application/vnd.ms-excel</preferredMimeType><extensions><extension>csv</extension><extension>dif</extension><extension>xls</extension><extension>xlt</extension></extensions><preferredExtension>xls</preferredExtension><defaultContentType>Document</defaultContentType></format>" +
                    "<format><title>FLV</title><mimeTypes><mimeType>video/x-flv</mimeType></mimeTypes><preferredMimeType>video/x-flv</preferredMimeType><extensions><extension>flv</extension></extensions><preferredExtension>flv</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>FLX</title><mimeTypes><mimeType>text/x-flx</mimeType></mimeTypes><preferredMimeType>text/x-flx</preferredMimeType><extensions><extension>flx</extension></extensions><preferredExtension>flx</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>Flash</title><mimeTypes><mimeType>application/x-shockwave-flash</mimeType></mimeTypes><preferredMimeType>application/x-shockwave-flash</preferredMimeType><extensions><extension>rf</extension><extension>swf</extension></extensions><preferredExtension>swf</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>GIF</title><mimeTypes><mimeType>image/gif</mimeType></mimeTypes><preferredMimeType>image/gif</preferredMimeType><extensions><extension>gif</extension></extensions><preferredExtension>gif</preferredExtension><defaultContentType>Image</defaultContentType></format>" +
                    "<format><title>HTML</title><mimeTypes><mimeType>text/html</mimeType></mimeTypes><preferredMimeType>text/html</preferredMimeType><extensions><extension>htm</extension><extension>html</extension></extensions><preferredExtension>html</preferredExtension><defaultContentType>Document</defaultContentType></format>" +
                    "<format><title>JPEG</title><mimeTypes><mimeType>image/jpeg</mimeType></mimeTypes><preferredMimeType>image/jpeg</preferredMimeType><extensions><extension>jpe</extension><extension>jpeg</extension><extension>jpg</extension></extensions><preferredExtension>jpg</preferredExtension><defaultContentType>Image</defaultContentType></format>" +
                    "<format><title>LXF</title><mimeTypes><mimeType>video/x-lxf</mimeType></mimeTypes><preferredMimeType>video/x-lxf</preferredMimeType><extensions><extension>lxf</extension></extensions><preferredExtension>lxf</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>M3U</title><mimeTypes><mimeType>audio/x-mpegurl</mimeType></mimeTypes><preferredMimeType>audio/x-mpegurl</preferredMimeType><extensions><extension>m3u</extension></extensions><preferredExtension>m3u</preferredExtension><defaultContentType>Audio</defaultContentType></format>" +
                    "<format><title>MP3</title><mimeTypes><mimeType>audio/mpeg</mimeType></mimeTypes><preferredMimeType>audio/mpeg</preferredMimeType><extensions><extension>mp3</extension></extensions><preferredExtension>mp3</preferredExtension><defaultContentType>Audio</defaultContentType></format>" +
                    "<format><title>MPEG</title><mimeTypes><mimeType>video/mpeg</mimeType></mimeTypes><preferredMimeType>video/mpeg</preferredMimeType><extensions><extension>m1v</extension><extension>mp1</extension><extension>mp2</extension><extension>mp2v</extension><extension>mpga</extension><extension>mpa</extension><extension>mpe</extension><extension>mpeg</extension><extension>mpg</extension><extension>mpv2</extension><extension>m2p</extension></extensions><preferredExtension>mpeg</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>MPEG4</title><mimeTypes><mimeType>video/mp4</mimeType></mimeTypes><preferredMimeType>video/mp4</preferredMimeType><extensions><extension>mp4</extension><extension>m4p</extension><extension>m4v</extension></extensions><preferredExtension>mp4</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>MSI</title><mimeTypes><mimeType>application/msi</mimeType></mimeTypes><preferredMimeType>application/msi</preferredMimeType><extensions><extension>msi</extension></extensions><preferredExtension>msi</preferredExtension><defaultContentType>Executable</defaultContentType></format>" +
                    "<format><title>Move</title><mimeTypes><mimeType>video/x-qmx</mimeType></mimeTypes><preferredMimeType>video/x-qmx</preferredMimeType><extensions><extension>qmx</extension><extension>qvt</extension></extensions><preferredExtension>qmx</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>PDF</title><mimeTypes><mimeType>application/pdf</mimeType></mimeTypes><preferredMimeType>application/pdf</preferredMimeType><extensions><extension>pdf</extension></extensions><preferredExtension>pdf</preferredExtension><defaultContentType>Document</defaultContentType></format>" +
                    "<format><title>PLS</title><mimeTypes><mimeType>audio/scpls</mimeType></mimeTypes><preferredMimeType>audio/scpls</preferredMimeType><extensions><extension>pls</extension></extensions><preferredExtension>pls</preferredExtension><defaultContentType>Audio</defaultContentType></format>" +
                    "<format><title>PNG</title><mimeTypes><mimeType>image/png</mimeType></mimeTypes><preferredMimeType>image/png</preferredMimeType><extensions><extension>png</extension></extensions><preferredExtension>png</preferredExtension><defaultContentType>Image</defaultContentType></format>" +
                    "<format><title>PPT</title><mimeTypes><mimeType>application/vnd.ms-powerpoint</mimeType></mimeTypes><preferredMimeType>application/vnd.ms-powerpoint</preferredMimeType><extensions><extension>pps</extension><extension>ppt</extension></extensions><preferredExtension>ppt</preferredExtension><defaultContentType>Document</defaultContentType></format>" +
                    "<format><title>QT</title><mimeTypes><mimeType>video/quicktime</mimeType></mimeTypes><preferredMimeType>video/quicktime</preferredMimeType><extensions><extension>mov</extension><extension>qt</extension></extensions><preferredExtension>mov</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>RAM</title><mimeTypes><mimeType>audio/x-pn-realaudio</mimeType></mimeTypes><preferredMimeType>audio/x-pn-realaudio</preferredMimeType><extensions><extension>ram</extension></extensions><preferredExtension>ram</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>Real</title><mimeTypes><mimeType>video/vnd.rn-realvideo</mimeType></mimeTypes><preferredMimeType>video/vnd.rn-realvideo</preferredMimeType><extensions><extension>ra</extension><extension>rm</extension><extension>rv</extension></extensions><preferredExtension>rm</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>SAMI</title><mimeTypes><mimeType>text/x-ms-sami</mimeType></mimeTypes><preferredMimeType>text/x-ms-sami</preferredMimeType><extensions><extension>sami</extension></extensions><preferredExtension>sami</preferredExtension><defaultContentType>Document</defaultContentType></format>" +
                    "<format><title>SMIL</title><mimeTypes><mimeType>application/smil+xml</mimeType></mimeTypes><preferredMimeType>application/smil+xml</preferredMimeType><extensions><extension>smi</extension><extension>smil</extension></extensions><preferredExtension>smil</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>Script</title><mimeTypes><mimeType>text/javascript</mimeType></mimeTypes><preferredMimeType>text/javascript</preferredMimeType><extensions><extension>js</extension><extension>vbs</extension></extensions><preferredExtension>js</preferredExtension><defaultContentType>Executable</defaultContentType></format>" +
                    "<format><title>TIFF</title><mimeTypes><mimeType>image/tiff</mimeType></mimeTypes><preferredMimeType>image/tiff</preferredMimeType><extensions><extension>tif</extension><extension>tiff</extension></extensions><preferredExtension>tiff</preferredExtension><defaultContentType>Image</defaultContentType></format>" +
                    "<format><title>Text</title><mimeTypes><mimeType>text/plain</mimeType></mimeTypes><preferredMimeType>text/plain</preferredMimeType><extensions><extension>txt</extension></extensions><preferredExtension>txt</preferredExtension><defaultContentType>Document</defaultContentType></format>" +
                    "<format><title>WAV</title><mimeTypes><mimeType>audio/wav</mimeType></mimeTypes><preferredMimeType>audio/wav</preferredMimeType><extensions><extension>wav</extension></extensions><preferredExtension>wav</preferredExtension><defaultContentType>Audio</defaultContentType></format>" +
                    "<format><title>WM</title><mimeTypes><mimeType>video/x-ms-asf</mimeType></mimeTypes><preferredMimeType>video/x-ms-asf</preferredMimeType><extensions><extension>asf</extension><extension>wm</extension><extension>wma</extension><extension>wmv</extension><extension>nsc</extension></extensions><preferredExtension>wmv</preferredExtension><defaultContentType>Video</defaultContentType></format>" +
                    "<format><title>Word</title><mimeTypes><mimeType>application/msword</mimeType></mimeTypes><preferredMimeType>application/msword</preferredMimeType><extensions><extension>doc</extension><extension>dot</extension></extensions><preferredExtension>doc</preferredExtension><defaultContentType>Document</defaultContentType></format>" +
                    "<format><title>XML</title><mimeTypes><mimeType>text/xml</mimeType></mimeTypes><preferredMimeType>text/xml</preferredMimeType><extensions><extension>xml</extension></extensions><preferredExtension>xml</preferredExtension><defaultContentType>Document</defaultContentType></format>" +
                    "<format><title>Zip</title><mimeTypes><mimeType>application/x-zip-compressed</mimeType></mimeTypes><preferredMimeType>application/x-zip-compressed</preferredMimeType><extensions><extension>zip</extension></extensions><preferredExtension>zip</preferredExtension><defaultContentType>Executable</defaultContentType></format>" +
                    "</formats>";


    /**
     * XSD applied only when schema validation is on: the root formats element holds one or more
     * format elements, and inside each one title, preferredMimeType, preferredExtension and
     * defaultContentType are required while mimeTypes and extensions are optional, in any order
     * because of xs:all. It does not restrict the text values, so a content type that names no
     * constant still passes and is mapped to unknown later.
     */
    private static final String SCHEMA =
            "<?xml version=\"1.0\" ?>" +
                    "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" >" +
                    "<xs:element name=\"formats\">" +
                    "<xs:complexType>" +
                    "<xs:sequence>" +
                    "<xs:element name=\"format\" maxOccurs=\"unbounded\" >" +
                    "<xs:complexType>" +
                    "<xs:all>" +
                    "<xs:element name=\"title\" type=\"xs:string\"/>" +
                    "<xs:element name=\"preferredMimeType\" type=\"xs:string\"/>" +
                    "<xs:element name=\"preferredExtension\" type=\"xs:string\"/>" +
                    "<xs:element name=\"defaultContentType\" type=\"xs:string\"/>" +
                    "<xs:element name=\"mimeTypes\" minOccurs=\"0\" maxOccurs=\"1\">" +
                    "<xs:complexType>" +
                    "<xs:sequence minOccurs=\"0\" maxOccurs=\"unbounded\">" +
                    "<xs:element name=\"mimeType\" type=\"xs:string\"/>" +
                    "</xs:sequence>" +
                    "</xs:complexType>" +
                    "</xs:element>" +
                    "<xs:element name=\"extensions\" minOccurs=\"0\" maxOccurs=\"1\">" +
                    "<xs:complexType>" +
                    "<xs:sequence minOccurs=\"0\" maxOccurs=\"unbounded\">" +
                    "<xs:element name=\"extension\" type=\"xs:string\"/>" +
                    "</xs:sequence>" +
                    "</xs:complexType>" +
                    "</xs:element>" +
                    "</xs:all>" +
                    "</xs:complexType>" +
                    "</xs:element>" +
                    "</xs:sequence>" +
                    "</xs:complexType>" +
                    "</xs:element>" +
                    "</xs:schema>";

    /**
     * Message for the IllegalArgumentException thrown by the constructor and setFormatRegistryUrl
     * on a null URL, checked before any field changes.
     */
    private static final String NULL_URL_ERROR = "Null registry URL is not allowed.";
    /**
     * Exact exception message that getDocBuilder compares against to recognise a parser without
     * schema support and log OLD_XERCES_MESSAGE in place of the raw text.
     */
    private static final String OLD_XERCES_ERROR = "This parser does not support specification \"null\" version \"null\"";
    private static final String OLD_XERCES_MESSAGE = "Older versions of Xerces do not support schemas.  If you wish to " +
            "enable document validation, remove any older versions from your classpath, and use the standard JAXP" +
            " parser instead.";

    /* ** Members ****************************************************************************************************
    **************************************************************************************************************** */
    private Duration refreshInterval = new Duration(1, 0, 0, 0); // default rate
    /**
     * Daemon timer (second argument true), so pending refreshes do not keep the JVM running; its
     * single thread runs each RefreshTimerTask in turn. Once stop cancels it, it accepts no new
     * tasks, so polling cannot be restarted on this instance.
     */
    private Timer refreshTimer = new Timer("Format client refresh timer", true);
    /**
     * Task currently scheduled on refreshTimer, or null after stop; start cancels it and creates a
     * new one because a TimerTask can be scheduled only once.
     */
    private RefreshTimerTask refreshTask;
    /**
     * Current format list, read by the lookups through getFormats and replaced as a whole by
     * setFormats; it is never changed in place once assigned, which lets lookups iterate it
     * outside the lock.
     */
    private List<Format> allFormats = new ArrayList<Format>();
    /**
     * Changed only by the constructor and setFormatRegistryUrl; refreshFormats reads it on every
     * load, including loads on the timer thread.
     */
    private String registryUrl; // registry URL
    /**
     * When true, getDocBuilder tries to attach SCHEMA to each builder; set only at construction.
     */
    private boolean useSchemaValidation = false;
    /**
     * Connect and read timeouts in milliseconds for the registry fetch, so an unresponsive
     * registry fails a refresh after about five seconds per phase instead of blocking the
     * constructor or the timer thread.
     */
    private static final int TIMEOUT = 5000;

    /* ** Constructor ************************************************************************************************
    **************************************************************************************************************** */

    /**
     * Creates a format client using the default format registry.
     */
    public FormatClient() {
        // Delegates with the default registry, the only URL for which the constructor falls back
        // to the built-in XML on failure.
        this(DEFAULT_URL);
    }

    /**
     * Creates a format client using an alternative format registry URL, without schema validation.
     *
     * @param registryUrl URL of the format registry
     */
    public FormatClient(String registryUrl) {
        this(registryUrl, false);
    }

    /**
     * Creates a format client using an alternative format registry URL.
     *
     * @param registryUrl URL of the format registry
     * @param useSchemaValidation Specifies whether schema validation should be performed or not.
     */
    public FormatClient(String registryUrl, boolean useSchemaValidation) {
        // Null is refused before any field is set or any fetch is attempted.
        if (registryUrl == null) {
            throw new IllegalArgumentException(NULL_URL_ERROR);
        }
        this.registryUrl = registryUrl;
        this.useSchemaValidation = useSchemaValidation;

        try {
            // The first load runs synchronously, so a constructed client already has formats
            // before any lookup; any failure, including the checked errors refreshFormats wraps as
            // FormatParseException, arrives here as a RuntimeException.
            refreshFormats();
        }
        catch (RuntimeException e) {
            // fall-back if connection problem 
            if (this.registryUrl.equals(DEFAULT_URL)) {
                // Only the default registry gets the fallback: the failure is logged with its
                // cause and the hardcoded list is installed. The timer scheduled below still polls
                // the registry, so a later successful refresh replaces the fallback list.
                logger.warn("Falling back to fail-over hardcopy of formats because of connectivity problem.", e);
                List<Format> formats = parseFromFailoverXml();
                setFormats(formats);
            }
            else {
                // With a custom URL the failure is rethrown, so construction fails and no timer
                // task is ever scheduled.
                throw e;
            }
        }

        // The first timed run waits one full interval because the list was just loaded above;
        // start, by contrast, uses a zero initial delay.
        refreshTask = new RefreshTimerTask();
        long intervalMillis = refreshInterval.toMillis();
        refreshTimer.scheduleAtFixedRate(refreshTask, intervalMillis, intervalMillis);
    }


    /* ** Methods ****************************************************************************************************
    **************************************************************************************************************** */

    /**
     * Grabs the formats from the URL setup when constructing the client.
     */
    public void refreshFormats() {
        // The guard avoids building the message string when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("Refreshing formats from: " + registryUrl);
        }

        // Declared outside the try so the finally block can close it whichever of the fetch, parse
        // or build steps fails.
        InputStream inputStream = null;

        try {
            // An unparsable URL string throws MalformedURLException here, a checked exception, so
            // it ends up wrapped in FormatParseException like any other load failure.
            URL url = new URL(registryUrl);
            // A new connection per refresh; nothing is reused between loads.
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);

            // Opening the stream performs the actual request; connect and read failures, including
            // timeouts, throw IOException here.
            inputStream = connection.getInputStream();
            // A fresh builder per load picks up the validation setting and the error handler; with
            // validation on, a document that breaks SCHEMA makes parse throw.
            DocumentBuilder docBuilder = getDocBuilder();
            // open up input stream and parses the data
            Document doc = docBuilder.parse(inputStream);
            // convert data into list of formats
            List<Format> formats = buildFormats(doc);

            // Reached only after the whole document was parsed and converted, so a failing refresh
            // never installs a partial or empty list and the previous list stays in use.
            setFormats(formats);
        }
        catch (Exception e) {
            // RuntimeExceptions pass through unchanged; checked ones such as IOException,
            // SAXException or a parser configuration error are wrapped in FormatParseException,
            // which must be unchecked because this method declares no throws clause.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new FormatParseException(e);
            }
        }
        finally {
            // Errors while closing are ignored so they cannot replace an earlier exception or fail
            // a load that already succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                }
            }
        }
    }

    /* Retrieves the DocumentBuilder for use in parsing an XML document.
    *
    * When the useSchemaValidation is enabled, try to set the format schema
    * to enable validation.
    */
    private DocumentBuilder getDocBuilder() throws Exception {
        // A new factory each call, configured for this builder only.
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();

        // the registry document is fetched over the network; never resolve external entities
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // If the parser does not recognise either feature, setFeature throws
        // ParserConfigurationException, so the load fails with FormatParseException instead of
        // parsing without the setting.
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Entity references are kept as reference nodes instead of being replaced by their text.
        docBuilderFactory.setExpandEntityReferences(false);

        // Without validation the factory keeps its defaults for comments and whitespace;
        // buildFormats copes because it skips child nodes whose names it does not know and ignores
        // blank text.
        if (useSchemaValidation) {
            docBuilderFactory.setIgnoringComments(true);
            // Validation against the Schema set below works through setSchema and does not depend
            // on this flag.
            docBuilderFactory.setValidating(false); // NOTE: this effectively turns off DTD validation
            docBuilderFactory.setIgnoringElementContentWhitespace(true);

            // attempt to update the DocBuilder with a Schema to use validation
            try {
                final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
                // The schema is compiled on every call, so each load pays for it; a failure
                // anywhere in this block means setSchema is never reached and this builder parses
                // without validation.
                SchemaFactory factory = SchemaFactory.newInstance(W3C_XML_SCHEMA);
                // The schema text is read from memory, so validating needs no extra network
                // access.
                Source schemaFile = new StreamSource(new ByteArrayInputStream(SCHEMA.getBytes()));
                Schema schema = factory.newSchema(schemaFile);
                docBuilderFactory.setSchema(schema);
            }
            catch (Exception e) {
                // error while attempting to apply the format schema
                // could be running against an older version of xerces without schema support
                if (logger.isInfoEnabled()) {
                    // The message is built and logged only at info level or finer; otherwise the
                    // switch to unvalidated parsing happens with no log entry.
                    String error = "Skipping XML schema validation because of error: ";

                    // Exact match on the message; equals with a null message is false, so an
                    // exception without a message takes the generic branch and the text null is
                    // appended.
                    if (OLD_XERCES_ERROR.equals(e.getMessage())) {
                        error += OLD_XERCES_MESSAGE;
                    } else {
                        error += e.getMessage();
                    }
                    logger.info(error);
                }
            }
        }

        // at this point, docBuilderFactory is configured and ready for docBuilder to use to parse XML
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        // a document that fails schema validation is refused, not only reported
        docBuilder.setErrorHandler(new DefaultHandler() {
            // Overriding error turns recoverable errors, the kind schema violations are reported
            // as, into a thrown exception that ends parse; warnings stay ignored, and fatal errors
            // already throw in DefaultHandler.
            @Override
            public void error(SAXParseException e) throws SAXException {
                throw e;
            }
        });
        return docBuilder;
    }

    /**
     * Parses the hardcoded FAILOVER_XML with the same builder settings, so schema validation
     * applies to it as well, and converts it through buildFormats; the constructor calls it only
     * after the default registry fails. Checked errors become a plain RuntimeException, which
     * escapes the constructor's catch block and fails construction.
     */
    private List<Format> parseFromFailoverXml() {
        InputStream is = null;
        List<Format> formats;
        try {
            is = new ByteArrayInputStream(FAILOVER_XML.getBytes());
            Document doc = getDocBuilder().parse(is);
            formats = buildFormats(doc);
        }
        catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException("Failed to build formats from emergency backup XML.", e);
            }
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return formats;
    }

    /** Parses an XML document loaded as DOM and returns the list of formats.
     *
     * Inside of the 'format' tag, the following defines the values being used:
     *  "title" is title
     *  "defaultContentType" is the default content type
     *  "preferredMimeType" uses preferred mime type
     *  "preferredExtension" uses preferred Extension
     *  "mimeTypes" uses all the mime types in <mimeType> nodes
     *  "extensions" uses all the extensions in <extension> nodes
     *
     * Unknown format value is always in the list
     */
    private List<Format> buildFormats(Document doc) throws FormatParseException {
        //find all format elements
        NodeList formatNodes = doc.getElementsByTagName("format");

        // convert  into list of formats
        int numOfFormats = formatNodes.getLength();
        // getElementsByTagName matched format elements at any depth in document order, so after
        // the unknown entry the list follows the XML order.
        List<Format> formats = new ArrayList<Format>(numOfFormats);
        // always put the unknown format
        formats.add(UNKNOWN_FORMAT);

        // parse each format element
        for (int i = 0; i < numOfFormats; i++) {
            // reset default values
            String title = null;
            // Each of these stays null if its element is missing; a missing preferredMimeType or
            // preferredExtension reaches Format as null and adds nothing to the sets.
            String preferredMimeType = null;
            String preferredExtension = null;
            ContentType defaultContentType = null;
            // Sets drop duplicates, for example a preferredExtension jpg also listed under
            // extensions is stored once; HashSet order is unspecified, so the arrays handed to
            // Format do not keep the XML order.
            Set<String> mimeTypes = new HashSet<String>();
            Set<String> extensions = new HashSet<String>();

            Node formatNode = formatNodes.item(i);
            // Child nodes include whitespace text and comment nodes; their names, such as #text,
            // match no branch below and are skipped.
            NodeList formatValues = formatNode.getChildNodes();
            int numOfChildren = formatValues.getLength();

            // for each value in the format
            for (int j = 0; j < numOfChildren; j++) {
                Node valueElement = formatValues.item(j);
                String name = valueElement.getNodeName();
                // Names are compared exactly and with case, so an element spelled any other way is
                // ignored; a repeated element overwrites the earlier value, so the last one wins.
                if ("title".equals(name)) {
                    title = valueElement.getTextContent().trim();

                } else if ("defaultContentType".equals(name)) {
                    // Lower-cased before valueOf, so Video in the XML becomes
                    // ContentType.valueOf("video"); text that names no constant gives
                    // ContentType.unknown, while a missing element leaves null.
                    String type = valueElement.getTextContent().toLowerCase().trim();
                    try {
                        defaultContentType = ContentType.valueOf(type);
                    } catch (IllegalArgumentException e) {
                        defaultContentType = ContentType.unknown;
                    }

                } else if ("preferredMimeType".equals(name)) {
                    preferredMimeType = valueElement.getTextContent().trim();
                    // The preferred value also goes into the full set, so a lookup by it succeeds
                    // even when it is not listed under mimeTypes.
                    mimeTypes.add(preferredMimeType);

                } else if ("preferredExtension".equals(name)) {
                    preferredExtension = valueElement.getTextContent().trim();
                    // Likewise the preferred extension joins the set that getByExtension searches.
                    extensions.add(preferredExtension);

                } else if ("extensions".equals(name)) {
                    // sub nodes are 'extension' values
                    NodeList extensionElements = valueElement.getChildNodes();
                    int extensionsSize = extensionElements.getLength();
                    for (int k = 0; k < extensionsSize; k++) {
                        Node extensionElement = extensionElements.item(k);
                        // Every child is visited, whitespace text included; trimming plus the
                        // empty check skips those, so indentation between extension elements adds
                        // nothing. Child element names are not checked, so any element here counts
                        // as an extension.
                        String extensionText = extensionElement.getTextContent().trim();
                        if (extensionText != null && extensionText.length() != 0) {
                            extensions.add(extensionText);
                        }
                    }
                } else if ("mimeTypes".equals(name)) {
                    // sub nodes are 'mimeType' values
                    NodeList mimeElements = valueElement.getChildNodes();
                    int mimeTypeSize = mimeElements.getLength();
                    for (int k = 0; k < mimeTypeSize; k++) {
                        Node mimeTypeElement = mimeElements.item(k);
                        // Same filtering as for extensions: blank text nodes are skipped and any
                        // child element counts as a MIME type.
                        String mimeText = mimeTypeElement.getTextContent().trim();
                        if (mimeText != null && mimeText.length() != 0) {
                            mimeTypes.add(mimeText);
                        }
                    }
                }
            }

            // no formats without title
            if (title != null && title.length() != 0) {
                // Since the title was trimmed, an entry whose title is missing or only whitespace
                // is dropped together with its extensions and MIME types.
                Format format =
                        new Format
                                (title,
                                        defaultContentType,
                                        extensions.toArray(new String[extensions.size()]),
                                        mimeTypes.toArray(new String[mimeTypes.size()]),
                                        preferredMimeType,
                                        preferredExtension);
                // replace the built-in unknown format at the front of the list with the registry's one
                if (UNKNOWN_TITLE.equalsIgnoreCase(title)) {
                    // Index 0 always holds the current unknown entry, put there at the start or by
                    // an earlier Unknown entry, so this removes it and inserts the registry's
                    // version at the front; with two Unknown entries the later one wins. The title
                    // match ignores case, so UNKNOWN also counts.
                    Iterator<Format> iterator = formats.iterator();
                    iterator.next();
                    iterator.remove();
                    formats.add(0, format);
                    // Updating the field changes what every lookup returns on no match, and it
                    // takes effect at once, before setFormats installs the new list.
                    UNKNOWN_FORMAT = format;
                } else {
                    // Every other format is appended, keeping document order.
                    formats.add(format);
                }
            }
        }

        return formats;
    }

    /**
     * Set the formats at the same time removing all old ones.  This removes window when no formats showing.
     * @param formats
     */
    private synchronized void setFormats(List<Format> formats) {
        // Copies the given list, so later changes by the caller do not reach the client, and swaps
        // the reference in one step; a lookup already holding the old list finishes on it.
        allFormats = new ArrayList<Format>(formats);
    }

    /**
     * Convenience method to get the formats.  Handles lock.
     * @return formats
     */
    private synchronized List<Format> getFormats() {
        // Returns the shared list itself, not a copy; the lock makes the latest assignment visible
        // across threads, and callers must only read the list.
        return allFormats;
    }

    /**
     * Gets all of the formats loaded from the registry, with the unknown format first.
     * The order of the rest is the order of the XML.
     *
     * @return all formats
     */
    public Format[] getAll() {
        List<Format> formats = getFormats();
        // The array is a new copy, so callers may change it without affecting the client; the
        // Format objects inside are shared.
        return formats.toArray(new Format[formats.size()]);
    }

    /**
     * Looks up a format by extension.  The unknown format is returned for unknown extensions.
     * @param extension extension filter
     * @return format for extension.
     */
    public Format getByExtension(String extension) {
        // Formats are checked in list order and the first case-insensitive match wins, so the
        // unknown entry answers for its own extension and an extension listed by two formats
        // resolves to the earlier one. Example: JPG matches jpg in the JPEG entry of the failover
        // list. A null argument matches nothing because equalsIgnoreCase returns false for null.
        for (Format format : getFormats()) {
            String[] extensions = format.getExtensions();
            for (String ext : extensions) {
                if (ext.equalsIgnoreCase(extension)) {
                    return format;
                }
            }
        }

        // Read after the loop, so it reflects a registry Unknown entry if one replaced the
        // built-in one.
        return UNKNOWN_FORMAT;
    }

    /**
     * Looks up a format by mime type.  The unknown format is returned for unknown mime types.
     * @param mimeType MIME type filter
     * @return format for MIME type.
     */
    public Format getByMimeType(String mimeType) {
        // Same first-match, case-insensitive scan as getByExtension; with the failover list,
        // AUDIO/MPEG returns the MP3 entry.
        for (Format format : getFormats()) {
            String[] types = format.getMimeTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return format;
                }
            }
        }
        return UNKNOWN_FORMAT;
    }


    /**
     * Finds a format by title ignoring case, first match in list order; an unmatched or null title
     * gives the unknown format.
     */
    public Format getByTitle(String title) {
        for (Format format : getFormats()) {
            if (format.getTitle().equalsIgnoreCase(title)) {
                return format;
            }
        }
        return UNKNOWN_FORMAT;
    }



    /**
     * Get the format registry URL.
     * @return Returns the registry URL.
     */
    public String getFormatRegistryUrl() {
        return registryUrl;
    }

    /**
     * Switches to a new registry and loads from it at once; on failure the previous URL is
     * restored and the exception rethrown, and the current formats stay because refreshFormats
     * installs a list only on success. No fallback to the built-in XML happens here, even for the
     * default URL.
     */
    public void setFormatRegistryUrl(String registryUrl) {
        if (registryUrl == null) {
            throw new IllegalArgumentException(NULL_URL_ERROR);
        }

        String original = this.registryUrl;
        this.registryUrl = registryUrl;
        try {
            this.refreshFormats();
        }
        catch (RuntimeException e) {
            this.registryUrl = original;
            throw e;
        }
    }

    /**
     * Get the format registry refresh interval in duration.
     * @return Returns duration.
     */
    public Duration getFormatRegistryRefreshInterval() {
        return refreshInterval;
    }

    /**
     * Set the format registry refresh interval.  A zero value means no polling.
     * @param refreshInterval The refreshInterval to set in duration.
     */
    public void setFormatRegistryRefreshInterval(Duration refreshInterval) {
        // The new interval takes effect at once, because start cancels the current task and
        // schedules one that refreshes immediately.
        this.refreshInterval = refreshInterval;
        start();
    }

    /**
     * Starts polling of the format registry
     */
    public void start() {
        // Cancelling first keeps tasks from piling up when the interval changes; a run already in
        // progress still finishes.
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        // A zero interval leaves no task scheduled, which turns polling off; scheduleAtFixedRate
        // accepts only a positive period.
        long intervalMillis = refreshInterval.toMillis();
        if (intervalMillis != 0) {
            refreshTask = new RefreshTimerTask();
            // The zero initial delay refreshes straight away on the timer thread, then at the
            // fixed rate; with fixed-rate scheduling, runs delayed by a slow fetch are followed by
            // quicker ones to catch up.
            refreshTimer.scheduleAtFixedRate(refreshTask, 0, intervalMillis);
        }
    }

    /**
     * Stops polling of the format registry.  Once this is stopped it should be destroyed.
     */
    public void stop() {
        // Cancels only the pending task; a refresh already running finishes.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        // Cancels the timer itself and ends its thread; after this, start and
        // setFormatRegistryRefreshInterval throw IllegalStateException because a cancelled Timer
        // takes no new tasks. Lookups keep working on the last loaded list.
        refreshTimer.cancel();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the timer when the client is collected without an explicit stop.
        stop();
    }

    /**
     * Task that refreshes the formats.
     */
    private class RefreshTimerTask extends TimerTask {

        /**
         * Runs on the timer thread. Catching every Exception keeps the Timer alive, since an
         * exception escaping a TimerTask ends the timer thread and cancels all later runs; the
         * formats from the last successful load stay in use.
         */
        @Override
        public void run() {
            try {
                refreshFormats();
            } catch (Exception e) {
                logger.warn("Could not refresh formats because of an error.  Retaining current formats.", e);
            }
        }
    }

}
