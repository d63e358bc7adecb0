package com.DrareLia;

//Enum for the PhysicsDBObject 
enum TypePhysicsDBObject{
    /**
     * Physics role. Square picks its texture slot from this value.
     */
    None,
    Static,
    Normal,
    Remove
}
