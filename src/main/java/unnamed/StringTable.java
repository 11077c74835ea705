/*
 * Holds the English UI text as a Hashtable from string key to display text, filled entirely in the
 * constructor. Most keys map to themselves, while keys such as about_us, disclaimer_d or
 * instro_det map to longer passages. Several keys are put more than once with the same value; each
 * later put replaces the earlier entry, so the table ends with one entry per key.
 */
package unnamed;

import java.util.Hashtable;

public final class StringTable extends Hashtable {

    public StringTable() {
        // Holds the same code that SoftKeyBar compares GSMIDlet.SEL_LANGUAGE against.
        put("LangID", "EN");
        put("about_us", "EXAMPLE STUDIO IS A LEADING PROVIDER & ENABLER OF MOBILE SOLUTIONS.For more information log on to: - www.studio.example");
        put("Disclaimer", "Disclaimer");
        put("disclaimer_d", "By running the application, the user acknowledges that he/she has read the application disclaimer carefully and shall abide by the same. During the course of the development of this application, Example Studio has taken utmost care to ensure that there does not exist any error or mistake.  However, Example Studio does not guarantee complete error free application and its operation. Example Studio therefore disclaims and disowns any responsibility, either express or implied, statutory or otherwise  regarding correct usage,  completeness and correctness of content & resource relating to this application.");
        put("instro", "Instructions");
        // '\n' is one of the two break characters TextScreen.wrapLines honours, so each key line
        // starts on a new row.
        put("instro_det", "Up-Key: To move Webu upwards\nDown-Key: To move Webu downwards\nRight-Key: To speed up the game\nSelect-Key: To fire Rocket\n1-Key: To fire Laser Beam\n#-Key: Sound On/Off\n*-Key: Select Language\n9-Key: Help\nCommand-Key: To pause the game");
        put("Description", "Description");
        put("Instructions", "Instructions");
        put("Disclaimer", "Disclaimer");
        put("Life", "Life");
        put("Level", "Level");
        put("Score", "Score");
        // The value is the language name in Devanagari script rather than in English.
        put("Hindi", "हिन्दी");
        put("English", "English");
        put("Webu Ka Sangram", "Webu Ka Sangram");
        put("about_webu_sangram", "\"Webu Ka Sangram\" is an exciting game which takes you to a challenging and adventurous rocket journey of Webu.");
        put("no_score", "There is no score available.");
        put("about_webu", "\"Webu Ki Diwali\" is an exciting and adventurous game which brings the festive feeling of Diwali.");
        put("scoring", "Game Scoring-\nEach cracker burst- 100 points. Player will lose a life if the cracker collides with the Webu or his rocket.");
        put("Start Game", "Start Game");
        put("Score", "Score");
        put("Help", "Help");
        put("Language", "Language");
        put("Select Language", "Select Language");
        put("Sound", "Sound");
        put("SMS Service", "SMS Service");
        put("Exit", "Exit");
        put("Webu in Village", "Webu in Village");
        put("Webu In Town", "Webu In Town");
        put("Webu In Metro", "Webu In Metro");
        put("Description", "Description");
        put("Instructions", "Instructions");
        put("Disclaimer", "Disclaimer");
        put("Hindi", "हिन्दी");
        put("English", "English");
        put("Sound ON", "Sound ON");
        put("Sound OFF", "Sound OFF");
        put("Exit Game", "Exit Game");
        put("Resume Game", "Resume Game");
        put("Settings", "Settings");
        put("Subscribe", "Subscribe");
        put("Go", "Go");
        put("Exit", "Exit");
        // Hashtable keys are case-sensitive, so EXit is a separate key from Exit with the same
        // text; UnSubscribe and Unsubscribe below are two keys for the same reason.
        put("EXit", "Exit");
        put("Unsubscribe", "Unsubscribe");
        put("Try", "Try");
        put("Loading", "Loading");
        put("UnSubscribe","UnSubscribe");
        put("OK", "OK");
    }
}
