package entity;

public class MediaItem {

}
