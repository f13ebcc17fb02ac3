package app.live;

public class LiveRoomMessage {

    private int choice;
    private boolean opponent;
    private long gameId;
    private boolean played;
    private int type;

    public LiveRoomMessage() {
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public boolean isOpponent() {
        return opponent;
    }

    public void setOpponent(boolean opponent) {
        this.opponent = opponent;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public void setType(int type) {
        this.type = type;
    }
}
