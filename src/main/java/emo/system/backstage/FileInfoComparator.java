/*
 * Orders TemplateItem entries by one of six keys chosen through sortType, which the constructor
 * sets and setSortType may change between sorts. compare only casts both arguments and delegates
 * to compareItems, so any other element type throws ClassCastException.
 */
package emo.system.backstage;

import java.util.Comparator;

public class FileInfoComparator implements Comparator {

    int sortType;

    public FileInfoComparator(int type){
        sortType = type;
    }

    public void setSortType(int type){
        sortType = type;
    }

    /**
     * sortType 0 and 2 order by getUrl ascending and descending, with 0 putting a null url first
     * and 2 putting it last; 1 and 3 order by date, 4 and 5 by size. Any other sortType leaves
     * result at 0, so every pair compares equal.
     */
    public int compareItems(TemplateItem a, TemplateItem b){
        int result = 0;
        if(sortType == 0){
            result = a.getUrl() == null ? (b.getUrl() == null ? 0 : -1)
                    : b.getUrl() == null ? 1 : a.getUrl().compareTo(b.getUrl());
        }else if(sortType == 2){
            result = b.getUrl() == null ? (a.getUrl() == null ? 0 : -1)
                    : a.getUrl() == null ? 1 : b.getUrl().compareTo(a.getUrl());
        }else if(sortType == 1){
            // A null date on either side makes the pair equal, whatever the other date is.
            if (a.getDate() == null || b.getDate() == null) {
                return 0;
            }
            // Only the sign of the millisecond difference is returned, so a large gap cannot
            // overflow the int result.
            long t = a.getDate().getTime() - b.getDate().getTime();
            if(t > 0){
                result = 1;
            }else if(t < 0){
                result = -1;
            }
        }else if(sortType == 3){
            if (a.getDate() == null || b.getDate() == null) {
                return 0;
            }
            long t = b.getDate().getTime() - a.getDate().getTime();
            if(t > 0){
                result = 1;
            }else if(t < 0){
                result = -1;
            }
        }else if(sortType == 4){
            long diff = a.getSize() - b.getSize();
            if(diff > 0){
                result = 1;
            }else if(diff < 0){
                result = -1;
            }
        }else if(sortType == 5){
            long diff = a.getSize() - b.getSize();
            if(diff < 0){
                result = 1;
            }else if(diff > 0){
                result = -1;
            }
        }
        return result;
    }

    public int compare(Object a, Object b){
        return compareItems((TemplateItem)a, (TemplateItem)b);
    }

}
