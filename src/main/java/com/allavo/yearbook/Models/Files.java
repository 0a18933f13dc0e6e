package com.allavo.yearbook.Models;

/**
 * One attachment of a note, stored in the note's AttachmentsJson. Type 2 marks the
 * "choose file" tile of the edit screen, type 1 a real file; FileType is the extension with its
 * dot, for example ".jpg".
 */
public class Files {
    public String Name;
    public int Type;
    public String Path;
    public String FileType;

    public Files(String name, int type, String path, String fileType) {
        this.Name = name;
        this.Type = type;
        this.Path = path;
        this.FileType = fileType;
    }

    public String getName() {
        return Name;
    }

    public int getType() {
        return Type;
    }

    public String getPath() {
        return Path;
    }

    public String getFileType() {
        return FileType;
    }
}
