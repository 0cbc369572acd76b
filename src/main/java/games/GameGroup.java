package games;

import java.util.ArrayList;

/**
 * One operator row of the purchases lists: its name and the services (games, cards) it sells.
 */
public final class GameGroup {
    public final String name;
    public final ArrayList<ServiceItem> items;

    public GameGroup(String name, ArrayList<ServiceItem> items) {
        this.name = name;
        this.items = items;
    }
}
