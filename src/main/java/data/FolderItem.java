package data;

/**
 * One folder row of the folder chooser: its name, its full path and its icon.
 */
public class FolderItem {
    private String title; //Name of the folder to display
    private String path; //Absolute path of the folder
    private int icon; //Reference to local resource for our icon

    // constructor
    public FolderItem(String title, String path, int icon){
        this.title = title;
        this.path = path;
        this.icon = icon;
    }

    // getting TITLE
    public String getTitle(){
        return this.title;
    }

    // getting PATH
    public String getPath(){
        return this.path;
    }

    // getting ICON INT
    public int getIcon(){
        return this.icon;
    }
}
