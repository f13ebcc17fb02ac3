package location;

public class LocationInfo {

}
