/*
 * Holds the English display strings in a Hashtable, keyed by short identifiers, and fills it once
 * in the constructor. Screens look up titles, help text and labels by key, and the table also
 * records its own language code under LangID. Keys are matched exactly, and a key put twice keeps
 * only its last value.
 */
package unnamed;

import java.util.Hashtable;

public final class LanguageStrings extends Hashtable
{
    public LanguageStrings()
    {
        // The language code stored with the table, matching the "EN" check made in SoftKeys.
        put("LangID", "EN");
        put("about_us", "NOVASOFT IS A LEADING PROVIDER & ENABLER OF MOBILE SOLUTIONS.For more information log on to: - www.novasoft.example");
        put("Disclaimer", "Disclaimer");
        put("disclaimer_d", "THIS PRODUCT IS PROVIDED AS IS WITHOUT WARRANTIES OF ANY KIND, EITHER EXPRESSED OR IMPLIED, INCLUDING, BUT NOT LIMITED TO, THE WARRANTIES THAT IT IS FREE OF DEFECTS, VIRUS FREE, ABLE TO OPERATE ON AN UNINTERRUPTED BASIS, DELIVERY OR THE IMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE. THE PRODUCT MAY OR MAY NOT HAVE CONTENT WHICH MAY NOT BE ACCEPTABLE BY SOME PART OF THE COMMUNITY; WE HOLD NO RESPONSIBILITY AND LIABILITY FOR THE SAME. NOVASOFT PVT. LTD. ALL RIGHTS RESEVED. NOVASOFT IS REGISTERED TRADE MARK OF NOVASOFT PVT. LTD.");
        put("instro", "Instructions");
        // Lines are separated by \n, one key action per line.
        put("instro_det", "Up-Key: To move Webu upwards\nDown-Key: To move Webu downwards\nRight-Key: To speed up the game\nSelect-Key: To fire Rocket\n1-Key: To fire Laser Beam\n#-Key: Sound On/Off\n*-Key: Select Language\n9-Key: Help\nCommand-Key: To pause the game");
        put("Description", "Description");
        put("Instructions", "Instructions");
        // Same key and value as an earlier put, so the table keeps a single entry.
        put("Disclaimer", "Disclaimer");
        put("Life", "Life");
        put("Level", "Level");
        put("Score", "Score");
        put("Hindi", "Hindi");
        put("Webu ki Diwali", "Webu Ki Diwali");
        put("no_score", "There is no score available.");
        put("about_webu", "\"Webu Ki Diwali\" is an exciting and adventurous game which brings the festive feeling of Diwali.");
        // The value joins a heading and its text with \n.
        put("scoring", "Game Scoring-\nEach cracker burst- 100 points. Player will lose a life if the cracker collides with the Webu or his rocket.");
    }
}
