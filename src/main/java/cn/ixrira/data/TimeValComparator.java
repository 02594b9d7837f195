/*
 * Orders maps by the numeric value of their "time_val" entry, lowest first. The entry must be a
 * String holding a long. Otherwise compare throws: a missing entry fails Long.parseLong, and a
 * non-String value fails the cast.
 */
package cn.ixrira.data;

import java.util.Comparator;
import java.util.Map;

public class TimeValComparator implements Comparator {
	
	public int compareTimeVal(Map<String, Object> m1, Map<String, Object> m2) {
         String str_x = (String) (m1.get("time_val"));
         String str_y = (String) (m2.get("time_val"));
         long xi = Long.parseLong(str_x);
         long yi = Long.parseLong(str_y); 
         if(xi > yi) return 1 ;//小的次序高，放在ArrayList结构的前面
         else if (xi < yi) return -1 ;   
         else return 0 ;   
      }   
    	  
     @Override
     public int compare(Object o1, Object o2) {   
          return compareTimeVal((Map) o1,(Map) o2) ;     //  转换为具体类型后排序   
      }  
}
