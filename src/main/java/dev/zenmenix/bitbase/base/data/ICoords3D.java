/*
 * Getters and setters for three coordinates of one number type.
 */
package dev.zenmenix.bitbase.base.data;

public interface ICoords3D<T extends Number> {
    
    T getX();
    
    T getY();
    
    T getZ();
    
    void setX(T x);
    
    void setY(T y);
    
    void setZ(T z);
}
