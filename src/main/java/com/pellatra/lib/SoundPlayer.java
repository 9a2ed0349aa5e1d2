/*
 * Plays sound resources, caching one MediaPlayer per resource ID in a static map so a repeat play
 * rewinds and restarts the same player instead of creating another. stopSound only pauses, leaving
 * the player cached for the next play.
 */
package com.pellatra.lib;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {
    static Map<Integer, MediaPlayer> players = new HashMap<Integer, MediaPlayer>();
    public static void playSound(Context context, int resourceID) {
        // Pausing first makes a sound that is still playing restart from the beginning instead of
        // overlapping itself.
        stopSound(resourceID);
        MediaPlayer player = players.get(resourceID);
        if (player==null) {
        	try {
                player=MediaPlayer.create(context, resourceID);
                players.put(resourceID, player);
		        try {
		          player.prepare();
		        } catch(Exception ex) {
		        }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }else{
        	try {
        		player.seekTo(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    
        // Player is null here when creation failed, so nothing is started.
        if (player != null) {
	        try {
				player.setLooping(false);
		        player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
	public static void stopSound(int resourceID){
		MediaPlayer player = players.get(resourceID);
		if(player != null){
        	try {
        		if(player.isPlaying()){
        			player.pause();
        		}
			} catch (Exception e) {
			}
		}
    }
}
