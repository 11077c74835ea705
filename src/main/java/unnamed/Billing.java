/*
 * Runs a subscription check and sign-up flow over HTTP before letting the player into the game. A
 * constructor sets the step held in status and calls connect. connect turns that step into a
 * function code, builds the request URL from serviceUrl and subscriberId, and starts a worker
 * thread on run. run fetches the reply and reads it according to the current step: it either moves
 * to the next step and reconnects, hands control to MainCanvas, or shows a localized message
 * through TextScreen with soft-key labels. handleKey then acts on the pair of status and the
 * current soft-key label, which may start another request.
 */
package unnamed;

import com.drareto.wkd.GSMIDlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

/**
 * Serves both as the screen shown while a request is pending (paint only draws a loading message)
 * and as the Runnable that performs the request; the last constructed object is reachable through
 * instance.
 */
public final class Billing implements Screen, Runnable {

	private DataInputStream dataStream;

	/**
	 * Used by paint only to measure the loading text so it can be centred.
	 */
	private BitmapFont font = FontLoader.getRenderer();
	/**
	 * Thread running run for the current request; connect replaces it with a new one for each
	 * request, and the finally block in run drops the reference.
	 */
	private Thread worker = null;
	/**
	 * Localized messages keyed by name, filled by loadStrings; the table stays empty when the
	 * selected language is neither HI nor EN, so lookups then yield null.
	 */
	public Hashtable strings = null;
	public String serviceUrl = "";
	/**
	 * Full URL of the latest request, rebuilt by connect before each worker starts and read by
	 * run.
	 */
	public String requestUrl = "";
	public String functionCode;
	public String subscriberId = "";
	/**
	 * Current step of the flow: 0 status check, 1 promotional offer, 2 service details, 3 trial
	 * request, 4 subscribe request, 5 unsubscribe request. It picks the function code in connect,
	 * the way run reads the reply, and the meaning of each soft key in handleKey.
	 */
	public short status = 0;

	/**
	 * Count of calls to the two-argument constructor, incremented once per call after the decision
	 * that reads it.
	 */
	public static int accessCount = 0;

	/**
	 * Set by a successful subscribe reply in step 4 and cleared by a successful unsubscribe reply
	 * in step 5; each change is followed by GameState.saveSubscription.
	 */
	public static boolean subscribed = false;
	/**
	 * Points at the most recently constructed Billing; connect switches the display to it.
	 */
	public static Billing instance = null;

	/**
	 * Starts the flow directly at the given step with no access-count check: it loads strings,
	 * stores the URL and subscriber id, then calls connect, which also puts this screen on
	 * display. Status 5 is assigned only through this constructor in this class.
	 */
	public Billing(String url, String sid, short status) {
		dataStream = null;
		worker = null;
		strings = null;
		serviceUrl = "";
		requestUrl = "";
		subscriberId = "";
		this.status = 0;

		// instance must be set before connect, because connect displays instance rather than this.
		instance = this;

		loadStrings();

		try {
			serviceUrl = url;
			subscriberId = sid;

		} catch (Exception ex) {

		}

		// The step is stored after the fields it depends on, since connect reads status,
		// serviceUrl and subscriberId.
		this.status = status;

		connect();
	}

	/**
	 * Entry point that decides whether billing is needed; status stays 0, so any request it starts
	 * is the status check with function code 12.
	 */
	public Billing(String url, String sid) {
		dataStream = null;
		worker = null;
		strings = null;
		serviceUrl = "";
		requestUrl = "";
		subscriberId = "";
		this.status = 0;

		System.out.println("In billing constructor");

		instance = this;

		System.out.println("In Billing Constructor");

		System.out.println("is Subscribed:" + subscribed);

		loadStrings();

		try {
			serviceUrl = url;
			subscriberId = sid;
		} catch (Exception ex) {
			System.out.println("Exception Occured");
		}

		// Loading comes before the test, so the test sees accessCount and subscribed as
		// GameState.loadSubscription leaves them.
		GameState.instance.loadSubscription();
		// Shows the billing flow when billing is 1 on a call with accessCount 1, on any call with
		// accessCount 1 or more while not subscribed, or, when billing is 2, on the first call or
		// whenever not subscribed. Example with billing 1 on the first call: accessCount 0 fails
		// all three clauses, so the game opens at state 20; on the next call accessCount is 1 and
		// the status check starts.
		if ((GSMIDlet.billing == 1 && accessCount == 1)
				|| (accessCount >= 1 && !subscribed)
				|| (GSMIDlet.billing == 2
						&& (accessCount == 0 || !subscribed))) {
			System.out.println("Inside If");
			connect();
			GSMIDlet.switchDisplay(this);
		} else {
			System.out.println("Inside Else");
			MainCanvas.state = 20;
			GSMIDlet.switchDisplay(MainCanvas.instance);
		}

		System.out.println("no of access:" + accessCount);
		// The count rises after the decision, so the value tested is the number of earlier calls.
		accessCount++;
		System.out.println("no of access:" + accessCount);

		// saveSubscription runs after the increment, so whatever it records sees the new count.
		GameState.instance.saveSubscription();

	}

	/**
	 * Fills the string table for the selected language
	 */
	private void loadStrings() {

		// A new table is built on each call. Both language branches put the same twenty keys, and
		// keys such as subcribe and unsubcribe1 are looked up under exactly these spellings in
		// run.
		strings = new Hashtable();
		if (GSMIDlet.SEL_LANGUAGE.equals("HI")) {
			strings.put("title", "\u0938\u0942\u091a\u0928\u093e");
			strings.put("error", "\u0924\u094d\u0930\u0941\u091f\u093f");
			strings.put("serviceName", "\u0935\u0947\u092c\u0941 \u0915\u093e \u0938\u0902\u0917\u094d\u0930\u093e\u092e");
			strings.put("noService",
					"\u0938\u0947\u0935\u093e \u0909\u092a\u092f\u094b\u0917 \u0915\u0947 \u0932\u093f\u200d\u090f \u0909\u092a\u0932\u092c\u094d\u200d\u0927 \u0928\u0939\u0940\u0902");
			strings.put("subcribe",
					"\u092f\u0939 \u090f\u0915 \u092e\u093e\u0938\u093f\u0915 \u0938\u0926\u0938\u094d\u092f\u0924\u093e \u0938\u0947\u0935\u093e \u0939\u0948\u0964");
			strings.put("service", "\u0938\u0947\u0935\u093e :");
			strings.put("charges", "\u0936\u0941\u0932\u094d\u200d\u0915 :");
			strings.put("validity", "\u0935\u0948\u0927\u0924\u093e :");
			strings.put("day", "\u0926\u093f\u200d\u0928");
			strings.put("trial",
					"\u0928\u093f\u200d:\u0936\u0941\u0932\u094d\u200d\u0915 \u092a\u0942\u0930\u094d\u0935 \u092a\u0930\u0940\u0915\u094d\u0937\u0923 \u0915\u0947 \u0932\u093f\u200d\u090f 'Try' \u0915\u094d\u200d\u0932\u093f\u200d\u0915 \u0915\u0930\u0947\u0902.");
			strings.put("trialPeriod",
					"\u092a\u0942\u0930\u094d\u0935 \u092a\u0930\u0940\u0915\u094d\u0937\u0923 \u0905\u0935\u0927\u093f\u200d :");
			strings.put("promotext1",
					"\u092a\u094d\u0930\u091a\u093e\u0930 \u092a\u094d\u0930\u0938\u094d\u200d\u0924\u093e\u0935: \u092f\u0939 \u0938\u0926\u0938\u094d\u200d\u092f\u0924\u093e \u0938\u0947\u0935\u093e \u0907\u0938 \u0926\u093f\u200d\u0928\u093e\u0902\u0915 \u0924\u0915 \u0928\u093f\u200d:\u0936\u0941\u0932\u094d\u200d\u0915 \u0909\u092a\u0932\u092c\u094d\u200d\u0927 \u0939\u0948 : ");
			strings.put("promotext2",
					"\u0907\u0938\u0915\u0947 \u092c\u093e\u0926 \u0936\u0941\u0932\u094d\u200d\u0915 \u0928\u093f\u200d\u092e\u094d\u200d\u0928 \u0926\u0930 \u092a\u0930 \u0932\u093e\u0917\u0942 \u0939\u094b\u0917\u093e :");
			strings.put("userAgent",
					"\u0938\u0947\u0935\u093e \u0906\u092a\u0915\u0947 \u0939\u0948\u0902\u0921\u0938\u0947\u091f \u092e\u0949\u0921\u0932 \u0915\u093e \u0938\u092e\u0930\u094d\u0925\u0928 \u0928\u0939\u0940\u0902 \u0915\u0930\u0924\u0940 \u0939\u0948.");
			strings.put("sub_text",
					"\u0938\u0947\u0935\u093e \u0915\u0940 \u0938\u0926\u0938\u094d\u200d\u092f\u0924\u093e \u0938\u092b\u0932\u0924\u093e\u092a\u0942\u0930\u094d\u0935\u0915 \u0932\u0940 \u0917\u0908, \u092e\u093e\u0938\u093f\u200d\u0915 \u0936\u0941\u0932\u094d\u200d\u0915 \u0932\u093e\u0917\u0942.");
			strings.put("try_text1",
					"\u092a\u0942\u0930\u094d\u0935 \u092a\u0930\u0940\u0915\u094d\u0937\u0923 \u0915\u0947 \u0932\u093f\u200d\u090f \u0938\u092b\u0932\u0924\u093e\u092a\u0942\u0930\u094d\u0935\u0915 \u0938\u0926\u0938\u094d\u200d\u092f\u0924\u093e \u0932\u0940 \u0917\u0908.");
			strings.put("try_text2",
					"\u0906\u092a\u0915\u0940 \u092a\u0942\u0930\u094d\u0935 \u092a\u0930\u0940\u0915\u094d\u0937\u0923 \u0905\u0935\u0927\u093f\u200d \u0938\u092e\u093e\u092a\u094d\u0924 \u0939\u094b \u091a\u0941\u0915\u0940 \u0939\u0948, \u0909\u092a\u092f\u094b\u0917 \u0915\u0947 \u0932\u093f\u200d\u090f \u0938\u0947\u0935\u093e \u0915\u0940 \u0938\u0926\u0938\u094d\u200d\u092f\u0924\u093e \u0932\u0947\u0902.");
			strings.put(
					"unsubcribe1",
					"\u0938\u092b\u0932\u0924\u093e\u092a\u0942\u0930\u094d\u0935\u0915 \u0938\u0926\u0938\u094d\u200d\u092f\u0924\u093e \u0938\u092e\u093e\u092a\u094d\u0924, \u0906\u092a \u0935\u0930\u094d\u0924\u092e\u093e\u0928 \u0938\u0926\u0938\u094d\u200d\u092f\u0924\u093e \u0905\u0935\u0927\u093f\u200d \u0915\u0940 \u0938\u092e\u093e\u092a\u094d\u0924\u093f\u200d \u0924\u0915 \u0938\u0947\u0935\u093e \u0915\u093e \u0909\u092a\u092f\u094b\u0917 \u091c\u093e\u0930\u0940 \u0930\u0916 \u0938\u0915\u0924\u0947 \u0939\u0948\u0902.");
			strings.put("unsubcribe2",
					"\u0906\u092a\u0915\u0940 \u0938\u0947\u0935\u093e \u0938\u0926\u0938\u094d\u200d\u092f\u0924\u093e \u092a\u0939\u0932\u0947 \u0939\u0940 \u0938\u092e\u093e\u092a\u094d\u0924 \u0939\u094b \u091a\u0941\u0915\u0940 \u0939\u0948.");
			strings.put("con_error",
					"\u0921\u0947\u091f\u093e \u092a\u094d\u0930\u093e\u092a\u094d\u0924 \u0915\u0930\u0928\u0947 \u092e\u0947\u0902 \u0905\u0938\u092e\u0930\u094d\u0925, \u0915\u0943\u092a\u092f\u093e \u0925\u094b\u095c\u0940 \u0926\u0947\u0930 \u092c\u093e\u0926 \u0915\u094b\u0936\u093f\u0936 \u0915\u0930\u0947\u0902");
		} else if (GSMIDlet.SEL_LANGUAGE.equals("EN")) {
			strings.put("title", "Information");
			strings.put("error", "Error");
			strings.put("serviceName", "Webu Ka Sangram");
			strings.put("noService", "Service not available for use");
			strings.put(
					"subcribe",
					"This service is a subscription service. Charges applied as described below :");
			strings.put("service", "Service : ");
			strings.put("charges", "Charges :");
			strings.put("validity", "Validity :");
			strings.put("day", "days");
			strings.put("trial", "Click \"Try\" for a free trial.");
			strings.put("trialPeriod", "Trial Period :");
			strings.put("promotext1",
					"Promotional Offer : This is a subscription service available free till date:");
			strings.put("promotext2", "Thereafter, charged at below rate:");
			strings.put("userAgent",
					"The service does not support your handset model");
			strings.put("sub_text",
					"Successfully subscribed to the service, monthly charges applicable.");
			strings.put("try_text1", "Successfully subscribed for the trial.");
			strings.put(
					"try_text2",
					"Your trial period complete, subscribe the service to use.");
			strings.put(
					"unsubcribe1",
					"Successfully unsubscribed, you can continue using the service till end of current subscription period.");
			strings.put("unsubcribe2",
					"You are already unsubscribed from the service.");
			strings.put("con_error", "Unable to process request, Please try later.");
		}

	}

	/**
	 * Sends the request for the current status and handles the server's reply
	 */
	public final void run() {
		System.out.println("In Run method of billing class");
		// Both handles start null so the finally block can close only what was opened.
		HttpConnection httpConn = null;
		InputStream inStream = null;
		try {

			System.out.println("cUrl...................".concat(""
					+ requestUrl));
			// Read-only connection with timeouts enabled. Under MIDP, a refused network permission
			// surfaces as a SecurityException, which has its own catch below.
			httpConn = (HttpConnection) Connector.open(requestUrl,
					Connector.READ, true);
			System.out.println("URLLLLLL " + requestUrl);
			httpConn.getResponseCode();
			System.out.println("cUrl...................".concat(""
					+ httpConn.getResponseCode()));

			// Any response code other than 200 goes straight to the error screen.
			if (httpConn.getResponseCode() == HttpConnection.HTTP_OK) {

				System.out.println("After HttpConnention ok");

				inStream = httpConn.openInputStream();

				// getLength returns -1 when the server gives no length. That case and a positive
				// length both read to the end of the stream, while a length of 0 goes to
				// showError.
				int contentLength = (int) httpConn.getLength();

				byte[] data = null;
				if (contentLength == -1) {

					byte[] receiveBuf = new byte[512];

					int size = 0;
					int currentReadSize = 0;

					try {
						final ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

						while ((currentReadSize = inStream.read(receiveBuf)) != -1) {

							bytestream.write(receiveBuf, 0, currentReadSize);
						}

						receiveBuf = null;
						data = bytestream.toByteArray();
					} catch (Exception e) {

						showError();

					}

				} else if (contentLength > 0) {

					// The buffer is capped at 512 bytes: a 100-byte reply uses a 100-byte buffer,
					// while a 2000-byte reply is read up to 512 bytes at a time.
					byte[] receiveBuf = new byte[Math.min(contentLength, 512)];

					int size = 0;
					int currentReadSize = 0;

					try {

						final ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

						while ((currentReadSize = inStream.read(receiveBuf)) != -1) {

							bytestream.write(receiveBuf, 0, currentReadSize);
						}

						receiveBuf = null;
						data = bytestream.toByteArray();
					} catch (Exception e) {

						showError();

					}
				}

				else {

					showError();

				}

				System.out.println("Current Status:" + status);
				// The body is decoded with the platform default encoding, and the checks below
				// trim before comparing. In steps 3 to 5 an empty reply makes substring(0, 1)
				// throw, which ends in the generic catch and showError.
				String record = new String(data, 0, data.length);

				// Status check reply: 0 leads to the details step and 3 to the promotional step,
				// each by sending a new request; 1 or 2 lets the player into the game at
				// MainCanvas state 20; anything else is an error.
				if (status == 0) {

					if (record.trim().equals("0")) {

						status = (short) 2;
						// The new request runs on a fresh thread while this one goes on to its
						// cleanup.
						connect();

					}

					else if (record.trim().equals("3")) {

						status = (short) 1;
						connect();
					} else if (record.trim().equals("1")
							|| record.trim().equals("2")) {

						if (record.trim().equals("1")) {
							System.out.println("Is Subscribed:"
									+ subscribed);
						}
						MainCanvas.state = 20;
						GSMIDlet.switchDisplay(MainCanvas.instance);
					} else {
						showError();

					}
				}

				// For Promo Text
				else if (status == 1) {
					// The promotional reply must parse into exactly 22 comma fields; field 15 is
					// the offer text and field 4 the price.
					String[] items = parseRecord(record);

					String price = "";
					String promoText = "";

					if ((items != null) && (items.length == 22)) {
						StringBuffer promoString = new StringBuffer();

						promoString.append((String) strings.get("promotext1"));

						// promoText
						if (!isNullString(promoText = items[15])) {

							String tempText1 = promoText.trim();

							// Splits the offer text on single spaces into at most six words;
							// index1 counts the spaces found.
							String items1[] = new String[6];

							int index1 = 0;
							int prevIndex1 = 0;
							int tempTextLength = tempText1.length();

							while (prevIndex1 < tempTextLength) {

								int index = tempText1.indexOf(" ", prevIndex1);

								if (index != -1) {

									items1[index1] = tempText1.substring(
											prevIndex1, index);

									index1++;
									prevIndex1 = index + 1;
								}

								else {
									items1[index1] = tempText1.substring(prevIndex1,
											tempTextLength);
									prevIndex1 = tempTextLength;
								}
							}

							// Only an offer of exactly six words (five spaces) adds anything: from
							// "w0 w1 w2 w3 w4 w5" it appends " w1 w2 w5". With fewer words,
							// promotext1 is shown without that part.
							if (index1 == items1.length - 1) {
								promoString.append(" " + items1[1] + " "
										+ items1[2] + " " + items1[5]);
							}
						}

						promoString.append("\n");

						promoString.append((String) strings.get("promotext2"));

						// Price
						if (!isNullString(price = items[4])) {
							// A price field of null or "null" omits the amount; otherwise the
							// price follows " Rs" with no space, so price 30 gives " Rs30".
							promoString.append(" Rs");
							promoString.append(price);
						}

						TextScreen.ensureInstance();
						TextScreen.show((String) strings.get("title"),
								promoString.toString(), this);
						// In step 1, handleKey maps Go to entering the game and Exit to quitting.
						SoftKeyBar.leftText = "Go";
						SoftKeyBar.rightText = "Exit";

					} else {
						showError();

					}
				}

				// Get Details
				else if (status == 2) {
					System.out
							.println("Coming here ********************************");

					String[] vectorItems = null;
					vectorItems = parseRecord(record);

					String priceString = null;
					String validityString = null;
					String tryString = null;
					String tryPeriodString = null;

					// The details reply also needs 22 fields: 4 price, 9 trial flag, 10 trial
					// period, 20 availability. Availability 1 with trial flag 0 offers
					// Subscribe/Exit, and with trial flag 1 offers Subscribe/Try; any other
					// availability shows noService with only Exit.
					if ((vectorItems != null) && (vectorItems.length == 22)) {
						priceString = vectorItems[4]; // price
						validityString = vectorItems[20];
						tryString = vectorItems[9]; // trial
						tryPeriodString = vectorItems[10]; // trial period

						if (validityString.trim().equals("1")) { // service
																	// available
							if (tryString.trim().equals("0")) {

								StringBuffer tempStringBuffer = new StringBuffer();

								tempStringBuffer.append((String) strings.get("serviceName"));
								tempStringBuffer.append(" : ");
								tempStringBuffer.append((String) strings.get("subcribe"));
								tempStringBuffer.append("\n");
								tempStringBuffer.append((String) strings.get("charges"));
								tempStringBuffer.append(" ");
								if (!isNullString(priceString)) {
									tempStringBuffer.append("Rs "
											+ priceString);
								}
								tempStringBuffer.append("\n");
								tempStringBuffer.append((String) strings.get("validity"));
								// Validity is printed as a fixed 30 days; no reply field is used
								// for it.
								tempStringBuffer.append(" 30 ");
								tempStringBuffer.append((String) strings.get("day"));

								System.out.println("Coming Here ************** ");
								System.out.println("Title:" + (String) strings.get("title"));
								System.out.println("String:" + (String) strings.get("subcribe"));

								TextScreen.ensureInstance();
								TextScreen.show((String) strings.get("title"), tempStringBuffer.toString(), this);
								SoftKeyBar.leftText = "Subscribe";
								SoftKeyBar.rightText = "Exit";

							} else if (tryString.trim().equals("1")) {

								StringBuffer tempStringBuffer = new StringBuffer();

								tempStringBuffer.append((String) strings.get("subcribe"));
								tempStringBuffer.append("\n");
								tempStringBuffer.append((String) strings.get("service"));
								tempStringBuffer.append((String) strings.get("serviceName"));
								tempStringBuffer.append("\n");
								tempStringBuffer.append((String) strings.get("charges"));
								tempStringBuffer.append(" ");
								if (!isNullString(priceString)) {
									tempStringBuffer.append(" Rs ");
									tempStringBuffer.append(priceString);
								}
								tempStringBuffer.append("\n");
								tempStringBuffer.append((String) strings.get("validity"));
								tempStringBuffer.append(" 30 ");
								tempStringBuffer.append((String) strings.get("day"));
								tempStringBuffer.append("\n"
										+ (String) strings.get("trial"));
								tempStringBuffer.append("\n"
										+ (String) strings.get("trialPeriod") + " ");
								if (!isNullString(tryPeriodString)) {
									tempStringBuffer
											.append(tryPeriodString);

								}

								TextScreen.ensureInstance();
								TextScreen.show((String) strings.get("title"), tempStringBuffer.toString(), this);
								SoftKeyBar.leftText = "Subscribe";
								// Try on the right key sends the trial request as step 3 from
								// handleKey.
								SoftKeyBar.rightText = "Try";
							} else {
								showError();
							}

						} else {
							TextScreen.ensureInstance();
							TextScreen.show((String) strings.get("title"), (String) strings.get("noService"), this);
							// An empty left label leaves the left key with no action in step 2.
							SoftKeyBar.leftText = "";
							SoftKeyBar.rightText = "Exit";
						}

					} else {

						showError();
					}

				} else if (status == 4) {
					// Only the first character of the trimmed reply is used: 1 means subscribed, 6
					// means the handset is not supported.
					String resultString = record.trim().substring(0, 1);

					if (resultString.trim().equals("1")) {
						subscribed = true;
						// The flag is saved as soon as the server confirms, before the message is
						// shown.
						GameState.instance.saveSubscription();
						System.out.println("Is Subscribed:" + subscribed);
						TextScreen.ensureInstance();
						TextScreen.show((String) strings.get("title"), (String) strings.get("sub_text"), this);
						SoftKeyBar.leftText = "Go";
						SoftKeyBar.rightText = "";

					} else if (resultString.trim().equals("6")) {
						TextScreen.ensureInstance();
						TextScreen.show((String) strings.get("title"), (String) strings.get("userAgent"), this);
						SoftKeyBar.leftText = "OK";
						SoftKeyBar.rightText = "";
					} else {

						showError();
					}

				} else if (status == 3) {
					// Trial reply: 1 confirms the trial, 2 reports that it has ended and offers
					// Subscribe/Exit.
					String resultString = record.trim().substring(0, 1);

					if (resultString.trim().equals("1")) {
						TextScreen.ensureInstance();
						TextScreen.show((String) strings.get("title"), (String) strings.get("try_text1"), this);
						SoftKeyBar.leftText = "Go";
						SoftKeyBar.rightText = "";
					} else if (resultString.trim().equals("2")) {
						TextScreen.ensureInstance();
						TextScreen.show((String) strings.get("title"), (String) strings.get("try_text2"), this);
						SoftKeyBar.leftText = "Subscribe";
						SoftKeyBar.rightText = "Exit";
					} else {
						showError();
					}

				} else if (status == 5) {
					// Unsubscribe reply: 1 clears the subscribed flag and saves it, 2 says the
					// user was already unsubscribed, and 3 or anything else shows the error.
					String resultString = record.trim().substring(0, 1);

					if (resultString.trim().equals("1")) {

						subscribed = false;
						GameState.instance.saveSubscription();

						TextScreen.ensureInstance();
						TextScreen.show((String) strings.get("title"), (String) strings.get("unsubcribe1"), this);
						SoftKeyBar.leftText = "Go";
						SoftKeyBar.rightText = "";
					} else if (resultString.trim().equals("2")) {
						TextScreen.ensureInstance();
						TextScreen.show((String) strings.get("title"), (String) strings.get("unsubcribe2"), this);
						SoftKeyBar.leftText = "Go";
						SoftKeyBar.rightText = "";
					} else if (resultString.trim().equals("3")) {
						showError();
					} else {
						showError();
					}

				}

			} else {
				showError();
			}
		} catch (IOException ioe) {
			System.out.println(" Excep:" + ioe.getMessage());
			showError();

		} catch (SecurityException se) {

			// Refused network permission: during unsubscribe the player returns to the game
			// screen; in every other step the application exits.
			if (status == 5) {
				GSMIDlet.switchDisplay(MainCanvas.instance);
			} else {
				GSMIDlet.instance.exitApp();
			}
		} catch (Exception ex) {
			showError();
		} finally {
			// Cleanup runs on every path, including after a reconnect from the status check;
			// IOExceptions from closing are ignored.
			try {

				if (inStream != null) {
					inStream.close();
				}
				if (dataStream != null) {
					dataStream.close();
				}
				if (httpConn != null) {
					httpConn.close();
					dataStream = null;
				}
				if (worker != null)
					worker = null;
			} catch (IOException ioe) {
			}
			System.gc();
		}
	}

	/**
	 * Shows the connection-error message with only an OK left key and leaves status unchanged. The
	 * OK press is therefore handled by the current step's branch in handleKey: it exits the app in
	 * steps 0, 1, 3 and 4, returns to the game in step 5 and does nothing in step 2.
	 */
	private void showError() {
		TextScreen.ensureInstance();
		SoftKeyBar.leftText = "OK";
		SoftKeyBar.rightText = "";
		TextScreen.show((String) strings.get("error"),
				(String) strings.get("con_error"), this);
	}

	/**
	 * Splits the response on commas; a field containing '[' is read up to
	 * the closing ']'
	 */
	private static String[] parseRecord(String record) {
		// Example: "a, [x,y],b" yields "a", "x,y", "b". Unbracketed fields are kept untrimmed, so
		// callers trim before comparing.
		record = record.trim();

		int currentPosition = 0;
		int delimitedPosition = 0;
		int recordLength = record.length();

		// An empty reply, or one with no comma at all (checked below), returns null, which callers
		// treat as an error.
		if (recordLength == 0) {
			return null;
		}

		Vector recordVector = new Vector();
		String aString = null;

		while (currentPosition < recordLength) {
			delimitedPosition = record.indexOf(',', currentPosition);

			if (delimitedPosition != -1) {
				aString = record.substring(currentPosition, delimitedPosition);

				String tempString = aString.trim();
				if (tempString.indexOf('[') == -1) {
					recordVector.addElement(aString);
					currentPosition = delimitedPosition + 1;
					continue;
				} else {
					// A bracketed value is taken from two characters after the field start, which
					// skips " [" in the example, up to the next ']'. The next field starts two
					// past ']', skipping the comma after it.
					delimitedPosition = record.indexOf(']', currentPosition);
					aString = record.substring(currentPosition + 2,
							delimitedPosition);
					recordVector.addElement(aString);
					currentPosition = delimitedPosition + 2;
				}

			} else {

				// Reaching here with currentPosition still 0 means the reply held no comma.
				if (currentPosition == 0)
					return null;

				aString = record.substring(currentPosition, recordLength);
				recordVector.addElement(aString);
				currentPosition = recordLength;
				continue;
			}
		}

		String[] records = new String[recordVector.size()];
		recordVector.copyInto(records);

		recordVector.removeAllElements();
		recordVector = null;

		return records;
	}

	/**
	 * Clears both soft-key labels so that no key acts while the request is pending, shows the
	 * loading screen, then maps status to a function code.
	 */
	private void connect() {
		System.out.println("In Connect");
		SoftKeyBar.leftText = "";
		SoftKeyBar.rightText = "";
		GSMIDlet.switchDisplay(instance);

		// Steps 1 and 2 send the same function code 2 and differ only in how run reads the reply;
		// a status outside 0 to 5 keeps the previous code.
		switch (status) {
		case 0:
			functionCode = "12";
			break;
		case 1:
			functionCode = "2";
			break;
		case 2:
			functionCode = "2";
			break;
		case 3:
			functionCode = "10";
			break;
		case 4:
			functionCode = "13";
			break;
		case 5:
			functionCode = "9";
			break;
		}
		// Example: status 4 with subscriberId S gives serviceUrl + "?fn=13&sid=S"; both values are
		// appended as they are.
		requestUrl = serviceUrl + "?fn=" + functionCode + "&sid=" + subscriberId;

		System.out.println(" the url is ....." + requestUrl);

		if (worker != null)
			worker = null;
		// A fresh Thread is needed because a started Thread cannot be restarted; run executes on
		// it, off the UI thread.
		worker = new Thread(this);

		worker.start();
	}

	/**
	 * Checks whether a value is missing
	 * 
	 * @param s
	 *            value to check
	 * @return true if s is null or the text "null"
	 */
	private static boolean isNullString(String s) {
		// Example: " NULL " gives true, while an empty string gives false, so callers still append
		// an empty field.
		boolean isEmpty = false;

		if (s == null) {
			isEmpty = true;
		} else {
			String s1 = s.trim();
			s1 = s1.toLowerCase();
			if (s1.equals("null")) {
				isEmpty = true;
			}
		}

		return isEmpty;

	}

	/**
	 * Draws only a loading view: it fills the screen, centres the inner background image and draws
	 * the localized Loading text; result messages appear through TextScreen instead.
	 */
	public final void paint(Graphics g) {

		g.setColor(609675);
		g.fillRect(0, 0, SoftKeyBar.screenWidth, SoftKeyBar.screenHeight);

		g.drawImage(MainCanvas.instance.innerBackground,
				SoftKeyBar.centerX, SoftKeyBar.centerY, Graphics.VCENTER
						| Graphics.HCENTER);

		//Change color of loading text 
		g.setColor(0xFFFFFF); 
		// The text is centred horizontally by subtracting half its measured width from centerX and
		// placed at 60% of the height, for example y = 192 on a 320-pixel screen.
		TextRenderer.drawString(
				g,
				(String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE).get(
						"Loading"),
				SoftKeyBar.centerX
						- font.
						stringWidth(
						(String) GSMIDlet.getResource(GSMIDlet.SEL_LANGUAGE)
								.get("Loading"))
			/ 2, 60 * SoftKeyBar.screenHeight / 100, Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Key codes -6 and -7 are treated as the left and right soft keys. Each action depends on both
	 * status and the label that run, showError or connect last set, so the same key can enter the
	 * game, exit or send a new request.
	 */
	public final void handleKey(int key) {

		System.out.println("In Key Press of Billing LSK- "
				+ SoftKeyBar.leftText + " currentStatus- " + status);

		switch (key) {

		case -6: // left soft key

			System.out.println("current status:" + status);
			switch (status) {
			case 0:
				// exit
				if (SoftKeyBar.leftText.equals("OK")) {
					GSMIDlet.instance.exitApp();
				}
				break;

			case 1:

				if (SoftKeyBar.leftText.equals("Go")) {

					MainCanvas.state = 20;
					GSMIDlet.switchDisplay(MainCanvas.instance);
				} else if (SoftKeyBar.leftText.equals("OK")) {
					GSMIDlet.instance.exitApp();
				}
				break;

			case 2:

				// Subscribe moves to step 4 and sends the subscribe request.
				if (SoftKeyBar.leftText.equals("Subscribe")) {
					status = 4;
					connect();
				}
				break;

			case 3:

				if (SoftKeyBar.leftText.equals("Go")) {

					MainCanvas.state = 20;
					GSMIDlet.switchDisplay(MainCanvas.instance);
				} else if (SoftKeyBar.leftText.equals("OK")) {

					GSMIDlet.instance.exitApp();
				}
				break;

			case 4:

				if (SoftKeyBar.leftText.equals("OK")) {
					GSMIDlet.instance.exitApp();

				} else if (SoftKeyBar.leftText.equals("Go")) {
					System.out.println("Coming here ************ ");

					System.out.println("\n\n *** GSMIDlet.billing:-- "
							+ GSMIDlet.billing);
					// After subscribing, billing mode 1 opens the main menu; other modes enter the
					// game at state 20.
					if (GSMIDlet.billing == 1) {
						MainCanvas.instance.openMainMenu();
					} else {
						MainCanvas.state = 20;
						GSMIDlet.switchDisplay(MainCanvas.instance);
					}
				}

				break;

			case 5:

				// In step 5 both Go and OK return to the game.
				if (SoftKeyBar.leftText.equals("Go")) {

					MainCanvas.state = 20;
					GSMIDlet.switchDisplay(MainCanvas.instance);
				} else if (SoftKeyBar.leftText.equals("OK")) {
					MainCanvas.state = 20;
					GSMIDlet.switchDisplay(MainCanvas.instance);
				}
				break;
			}
			break;

		case -7: // right soft key

			System.out.println("current status:" + status);
			switch (status) {
			case 0:

				if (SoftKeyBar.rightText.equals("Exit")) {

					GSMIDlet.instance.exitApp();
				}
				break;

			case 1:

				if (SoftKeyBar.rightText.equals("Exit")) {
					GSMIDlet.instance.exitApp();
				}
				break;

			case 2:

				if (SoftKeyBar.rightText.equals("Exit")) {

					GSMIDlet.instance.exitApp();
				} else if (SoftKeyBar.rightText.equals("Try")) {
					// Try moves to step 3 and sends the trial request.
					status = (short) 3;
					connect();
				}
				break;

			case 3:

				if (SoftKeyBar.rightText.equals("Exit")) {
					GSMIDlet.instance.exitApp();
				}
				break;

			case 4:

				if (SoftKeyBar.rightText.equals("Exit")) {
					GSMIDlet.instance.exitApp();

				}
				break;

			case 5:

				if (SoftKeyBar.rightText.equals("Exit")) {
					GSMIDlet.instance.exitApp();

				}
				break;
			}
			break;

		}

	}
}
