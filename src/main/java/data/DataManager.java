/*
 * Holds the app's shared data: a news feed list, a video list, and five holders with a sailor and
 * a boat, one per racing class. The feed and video lists are only stored and returned through
 * their accessors. setTeamLists fills the five holders from the rows that Utility.loadImbarcazioni
 * returns, and the class getters then hand out those same holder objects.
 */
package data;

import android.content.Context;

import com.solsalin.components.ClassForBarca;
import com.solsalin.shared.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class DataManager {

    /**
     * Each holder is created once with the manager; setTeamLists writes into these instances, so
     * objects already returned by the getters see later updates.
     */
    ClassForBarca classUltime = new ClassForBarca();
    ClassForBarca classMulti50 = new ClassForBarca();
    ClassForBarca classImoca = new ClassForBarca();
    ClassForBarca class40 = new ClassForBarca();
    ClassForBarca classRhum = new ClassForBarca();
    ArrayList<HashMap<String, String>> listaImbarcazioni;
    private ArrayList<FeedMessage> feedList;
    private ArrayList<VdSVideo> videoList;

    /**
     * Returns the stored reference itself, which is null until setVideoList is called.
     */
    public ArrayList<VdSVideo> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<VdSVideo> videoList) {
        this.videoList = videoList;
    }

    /**
     * Like the video list, this is null until setFeedList is called.
     */
    public ArrayList<FeedMessage> getFeedList() {
        return feedList;
    }

    public void setFeedList(ArrayList<FeedMessage> feedList) {
        this.feedList = feedList;
    }

    /**
     * Each row is expected to have a "class" entry, since equals is called on it directly.
     */
    public void setTeamLists(Context ctx) {
        try {
            ArrayList<HashMap<String, String>> listaImbarcazioni = Utility.loadImbarcazioni(ctx);
            for (int i = 0; i < listaImbarcazioni.size(); i++) {
                // The checks do not stop at the first match, so a class that appears in several
                // rows ends up with the last row's sailor and boat.
                if(listaImbarcazioni.get(i).get("class").equals("Classe Ultime")){
                    classUltime.setVelista(listaImbarcazioni.get(i).get("velista"));
                    classUltime.setBarca(listaImbarcazioni.get(i).get("imbarcazione"));
                }
                if(listaImbarcazioni.get(i).get("class").equals("Classe multi 50")){
                    classMulti50.setVelista(listaImbarcazioni.get(i).get("velista"));
                    classMulti50.setBarca(listaImbarcazioni.get(i).get("imbarcazione"));
                }
                if(listaImbarcazioni.get(i).get("class").equals("Classe Imoca")){
                    classImoca.setVelista(listaImbarcazioni.get(i).get("velista"));
                    classImoca.setBarca(listaImbarcazioni.get(i).get("imbarcazione"));
                }
                if(listaImbarcazioni.get(i).get("class").equals("Class40")){
                    class40.setVelista(listaImbarcazioni.get(i).get("velista"));
                    class40.setBarca(listaImbarcazioni.get(i).get("imbarcazione"));
                }
                // This uses contains rather than equals, so any label that includes this text
                // matches.
                if(listaImbarcazioni.get(i).get("class").contains("Classe Rhum M")){
                    classRhum.setVelista(listaImbarcazioni.get(i).get("velista"));
                    classRhum.setBarca(listaImbarcazioni.get(i).get("imbarcazione"));
                }
            }
        } catch (IOException e) {
            // On a read failure the holders keep their earlier values, and the error is only
            // printed.
            e.printStackTrace();
        }

    }

    public ClassForBarca getClassRhum() {
        return classRhum;
    }

    public ClassForBarca getClass40() {
        return class40;
    }

    public ClassForBarca getClassImoca() {
        return classImoca;
    }

    public ClassForBarca getClassMulti50() {
        return classMulti50;
    }

    public ClassForBarca getClassUltime() {
        return classUltime;
    }


}
