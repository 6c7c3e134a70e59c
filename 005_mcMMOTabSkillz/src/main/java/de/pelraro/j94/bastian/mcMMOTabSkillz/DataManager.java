package de.pelraro.j94.bastian.mcMMOTabSkillz;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

/**
* This class handles all data operations with the savefile, which contains the players settings.
*/
public class DataManager {
    /**
     * Player name mapped to the raw settings string, as stored in the file.
     */
    private static HashMap<String, String> playerSettings = new HashMap<String, String>();
    
    public static File dataFile = null;
    
    /**
     * Returns the data String for a player
     * @param playerName corresponding players name.
     * @return string data string for the player
     */
    public static String getSettings(String playerName) {
        if (playerSettings == null) {
            return null;
        }
        return playerSettings.get(playerName);
    }
    
    /**
     * Adds a settings string to the settings hashmap.
     * @param playerName corresponding players name.
     */
    public static void addSettings(String playerName, String settings) {
        playerSettings.put(playerName, settings);
    }

    /**
     * Save hashmap as "name:settings" lines into the save file.
     * @throws IOException 
     */
    public static void saveSettings() throws IOException {
        String contents = "";
        for (String player : playerSettings.keySet().toArray(new String[0])) {
            // One "name:settings" line per player. The whole file is rewritten on every save.
            contents += (player + ":" + getSettings(player) + System.getProperty("line.separator"));
        }
        BufferedWriter output = new BufferedWriter(new FileWriter(dataFile));
        try {
            output.write(contents);
        } finally {
            output.close();
        }
    }

    /**
     * Load data from the savefile into the hashmap
     * @param file savefile
     */
    public static void loadSettings(File file) {
        StringBuilder contents = new StringBuilder();
        // A failed read is only printed. The map below is still replaced, and is empty if nothing
        // was read.
        try {
            BufferedReader input =  new BufferedReader(new FileReader(file));
            try {
                String line = null; //not declared within while loop
                while (( line = input.readLine()) != null){
                    contents.append(line);
                    contents.append(System.getProperty("line.separator"));
                }
            } finally {
                input.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
        // Set even when reading failed, so saveSettings still knows where to write.
        dataFile = file;
        playerSettings = new HashMap<String, String>();
        
        for (String dataString : contents.toString().split(System.getProperty("line.separator"))) {
            // Only the text before the first and second ":" is used. Lines without ":" or with
            // nothing after it are skipped, so "a:" is ignored.
            String[] workStrings = dataString.split(":");
            if (workStrings.length > 1) {
                addSettings(workStrings[0], workStrings[1]);
            }
        }
    }
}
