/*
 * Holds the Hindi display strings in a Hashtable, keyed by the English text or a short id, and
 * fills it once in the constructor. getResource hands this table out for any language code other
 * than "EN", and getLangID reads its LangID entry.
 */
package unnamed;

import java.util.Hashtable;

public final class LocaleStrings extends Hashtable {
	
	public LocaleStrings() {
		// getLangID in the MIDlet returns this value.
		put("LangID", "HI");
		// Details and Description map to the same text, so either key gives the same label.
		put("Details","विवरण");
		put("Select","चुनें");
		put("Back","वापस");
		put("English","अंग्रेज़ी");
		put("Hindi","हिन्दी");
		put("EXIT","बाहर निकलें");
		put("NEXT","आगे");
		// Keys are case-sensitive, so "BACK" and "Back", "EXIT" and "Exit", and "OK" and "Ok" are
		// separate entries, and each lookup must match one spelling exactly.
		put("BACK","वापस");
		put("CANCEL","रद्द करें");
		put("SAVE","सहेजें");
		put("Ok","ओके");
		put("Start Game","गेम प्रारंभ करें");
		put("Score","स्कोर");
		put("Help","मदद");
		put("Select Language","भाषा चुनें");
		put("Language","भाषा");
		put("Sound","ध्वनि ");
		put("Exit","बाहर निकलें");
		put("Webu in Village","वेबू गाँव में");
		put("Webu In Town","वेबू शहर में");
		put("Webu In Metro","वेबू महानगर में");
		put("Description","विवरण");
		put("Instructions","निर्देश");
		put("Disclaimer","अस्वीकरण");
		put("Sound ON","ध्वनि चालू");
		put("Sound OFF","ध्वनि बंद");
		// These two values equal their keys, so the English words are shown.
		put("Play","Play");
		put("Pause","Pause");
		put("Exit Game","गेम समाप्त करें");
		put("Resume Game","गेम पुनः शुरू करें");
		put("Settings","सेटिंग्स");
		put("Loading","लोड हो रहा है");
		put("OK","ओके");
		put("Go","आगे बढ़ें");
		put("Subscribe","सदस्यता लें");
		put("Try","आज़माएँ");
		put("Webu Ka Sangram","वेबु का संग्राम");
		put("about_webu_sangram","\"वेबु का संग्राम\" एक रोमांचक गेम है जो आपको वेबु की चुनौतीपूर्ण और साहसिक रॉकेट यात्रा पर ले जाता है.");
		put("about_us","स्टूडियो गेम्स मोबाइल के लिए समाधान प्रदान करने और उन्हें सक्षम करने वाली अग्रणी प्रदाता कंपनी है. अधिक जानकारी के लिए www.studio.example पर लॉग इन करें.");
		put("disclaimer_d","यह उत्पाद किसी भी प्रकार की वारंटियों, व्यक्त या निहित, परंतु इन तक ही सीमित नहीं, कि यह दोषरहित है, वायरस रहित है, बिना किसी रुकावट के चलने में सक्षम है, आपका संदेश वितरित करेगा ही, या व्यावसायिकता और किसी विशेष प्रयोजन के लिए उपयुक्तता की निहित वारंटियों, के बिना उपलब्ध कराया जा रहा है. उत्पाद में ऐसी सामग्री हो सकती है या नहीं हो सकती है जो संभवत: समुदाय के किसी भाग द्वारा स्वीकृत न हो; इसकी ज़िम्मेदारी या दायित्व हम पर नहीं है. सर्वाधिकार सुरक्षित. STUDIO GAMES, STUDIO GAMES LTD का पंजीकृत ट्रेडमार्क है.");
		// Embedded \n characters split this text into one line per key.
		put("instro_det","Up-Key : वेबु को ऊपर ले जाने के लिए\nDown-Key : वेबु को नीचे ले जाने के लिए\nRight-Key : गेम को तेज़ करने के लिए\nSelect-Key :  रॉकेट फायर करने के लिए\n1 -Key : लेसर बीम फ़ायर करने के लिए\n# -Key : ध्वनि चालू/बंद\n* -Key  :  भाषा चुनें\n9 -Key : मदद\nCommand-Key :  गेम को रोकने के लिए");
		put("Webu ki Diwali","वेबु की दिवाली");
		put("Life","लाईफ");
		put( "about_webu", "\"वेबु की दिवाली\" उत्साहवर्धक और रोमांचक गेम है जो दिवाली की उत्सवमयी भावनाओं का अनुभव कराता है.");
		put("Level","स्तर");
		put("no_score","कोई भी स्कोर उपलब्ध नहीं है.");
		put("scoring","गेम स्कोरिंग-\nप्रत्येक क्रैकर के फटने पर-100 अंक मिलेंगे. यदि क्रैकर वेबु या उसके रॉकेट से टकराता हे तो खिलाड़ी अपना एक अवसर गंवा देगा.");
	}

}
