package com.DrareLia;

//Enum for the DBObject Type
enum TypeDBObject{
    /**
     * The shape kind stored in mType. A Square sets Square.
     */
    None,
    Square,
    Circle,
    Poly
}
